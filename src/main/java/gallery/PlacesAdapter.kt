/*
 * Shows a list of places in a RecyclerView, with one inflated item per place. Each bind fills in
 * the name, description, rating text and bar, category and formatted visit time. It then loads a
 * resized thumbnail with Glide while a progress bar spins, and hides the bar on both success and
 * failure. The list reference is set once in init and is read by position in onBindViewHolder and
 * getItemCount.
 */
package gallery

import android.content.Context
import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.RatingBar
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.places.RealmPlace
import app.places.TravelStyle
import app.settings.PrefsStore
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.velmebex.details.DetailsDrawables
import com.velmebex.details.DetailsIds
import com.velmebex.details.DetailsLayouts
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.Target
import app.constants.AppConstants
import views.ProgressBarUtils
import java.util.Date
import java.util.Locale

internal class PlacesAdapter(placesList: List<RealmPlace>, context: Context) :
    RecyclerView.Adapter<PlacesAdapter.PlaceViewHolder>() {
    private var places: List<RealmPlace?>
    private var context: Context

    init {
        this.places = placesList
        this.context = context
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PlaceViewHolder {
        val view: View =
            LayoutInflater.from(context).inflate(DetailsLayouts.place_item, parent, false)
        return PlaceViewHolder(view, context)
    }

    override fun onBindViewHolder(holder: PlaceViewHolder, position: Int) {
        val place: RealmPlace? = places[position]
        // Every entry must be non-null, because a null place throws at the !!.
        holder.bind(place!!)
    }

    override fun getItemCount(): Int {
        return places.size
    }

    companion object

    /**
     * Keeps the context for Glide and for converting dp to pixels.
     */
    internal class PlaceViewHolder(itemView: View, private val context: Context) :
        RecyclerView.ViewHolder(itemView) {

        /**
         * Looks up each child view again on every bind, then fills it from the place.
         */
        fun bind(place: RealmPlace) {
            val nameTextView: TextView = itemView.findViewById(DetailsIds.place_name)
            val descriptionTextView: TextView = itemView.findViewById(DetailsIds.place_description)
            val imageView: ImageView = itemView.findViewById(DetailsIds.place_image)
            val ratingActualTextView: TextView = itemView.findViewById(DetailsIds.place_rating)
            val ratingBar: RatingBar = itemView.findViewById(DetailsIds.place_rating_bar)
            val categoryTextView: TextView = itemView.findViewById(DetailsIds.place_category)
            val visitTimeTextView: TextView = itemView.findViewById(DetailsIds.place_visit_time)
            val progressView: ProgressBar = itemView.findViewById(DetailsIds.place_progress)
            nameTextView.text = place.name
            descriptionTextView.text = place.description

            // Set rating to TextView
            val rating: Double? = place.customerRating
            // When customerRating is null, the text keeps whatever a recycled holder showed
            // before.
            if (rating != null) {
                val ratingText: String =
                    String.format("%.1f", rating + 2)
                ratingActualTextView.text = ratingText
            }
            val categoryName: String =
                TravelStyle.values()[place.category].name.lowercase(Locale.getDefault())
            categoryTextView.text =
                categoryName.replaceFirstChar {
                    if (it.isLowerCase()) it.titlecase(Locale.getDefault()) else it.toString()
                }
            // The bar gets the same shifted value as the text, and it is also left unchanged when
            // the rating is null.
            if (rating != null) ratingBar.rating = rating.toFloat() + 2
            val visitTimeFormatted: String =
                PrefsStore.timeFormat.format(Date(place.visitTime!!))
            visitTimeTextView.text = visitTimeFormatted

            // Show progress while loading image
            ProgressBarUtils.show(progressView)
            // The placeholder drawable shows while loading. In the thumbnail URL, the 718x576 size
            // segment is swapped for the view's size in pixels, 160 by 110 dp, which gives 320x220
            // at a density of 2. A null thumbnail passes a null model.
            val options: RequestOptions = RequestOptions().placeholder(DetailsDrawables.ic_big_ben)
            // Ask for a thumbnail sized to the item's image view
            Glide.with(context).applyDefaultRequestOptions(options)
                .load(place.thumbnail?.replace("718x576",
                    AppConstants.dpToPx(context, 160f).toInt()
                        .toString() + "x" + AppConstants.dpToPx(context, 110f).toInt()))
                .listener(HideProgressListener(progressView))
                .into(imageView)
        }

        /**
         * Hides the bar on both outcomes, so a failed load does not leave it spinning.
         */
        private class HideProgressListener(private val progressBar: ProgressBar) :
            RequestListener<Drawable> {
            override fun onLoadFailed(
                e: GlideException?, model: Any?,
                target: Target<Drawable?>?, isFirstResource: Boolean,
            ): Boolean {
                ProgressBarUtils.hide(progressBar)
                // Returning false lets Glide carry on with its own handling of the failure.
                return false
            }

            override fun onResourceReady(
                resource: Drawable?, model: Any?,
                target: Target<Drawable?>?, dataSource: DataSource?,
                isFirstResource: Boolean,
            ): Boolean {
                ProgressBarUtils.hide(progressBar)
                // Returning false lets Glide set the drawable on the ImageView itself.
                return false
            }
        }
    }
}
