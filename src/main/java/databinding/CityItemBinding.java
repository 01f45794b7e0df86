/*
 * Looks up the views of the city_item layout once and keeps them in fields, so a list row reaches
 * them without further findViewById calls. inflate builds a new row and bind wraps an existing
 * view, and both end in the private constructor.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.velmebex.insert.R;

/**
 * View binding of the layout city_item.
 */
public final class CityItemBinding {
  private final LinearLayout rootView;

  public final ProgressBar loadingIndicator;

  public final CheckBox checkBox;

  public final TextView cityName;

  public final TextView countryName;

  public final TextView stateName;

  public final ImageView flag;

  private CityItemBinding(LinearLayout root, ProgressBar loadingIndicator, CheckBox checkBox,
      TextView cityName, TextView countryName, TextView stateName, ImageView flag) {
    this.rootView = root;
    this.loadingIndicator = loadingIndicator;
    this.checkBox = checkBox;
    this.cityName = cityName;
    this.countryName = countryName;
    this.stateName = stateName;
    this.flag = flag;
  }

  public LinearLayout getRoot() {
    return rootView;
  }

  public static CityItemBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching and adds the row itself only when asked, so the binding's root is
    // always the row and never the parent. parent must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.city_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static CityItemBinding bind(View root) {
    // The cast needs a LinearLayout root. Any id that the layout lacks makes findViewById return
    // null, and that field then stays null.
    return new CityItemBinding((LinearLayout) root,
        root.findViewById(R.id.loading_indicator),
        root.findViewById(R.id.check_box),
        root.findViewById(R.id.city_name),
        root.findViewById(R.id.country_name),
        root.findViewById(R.id.state_name),
        root.findViewById(R.id.flag));
  }
}
