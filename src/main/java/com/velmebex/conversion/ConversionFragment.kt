/*
 * Shows a Compose screen inside a view-based fragment: onCreateView inflates fragment_conversion,
 * finds its ComposeView and sets ContentView as its content, then returns the inflated root.
 */
package com.velmebex.conversion

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.fragment.app.Fragment
import com.velmebex.pro.R

class ConversionFragment : Fragment() {

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.fragment_conversion, container, false)
        // apply configures the found ComposeView; its return value is unused, because the fragment
        // returns the inflated root instead.
        view.findViewById<ComposeView>(R.id.compose_view).apply {
            // Dispose of the Composition when the view's LifecycleOwner
            // is destroyed
            setViewCompositionStrategy(
                    ViewCompositionStrategy.DisposeOnLifecycleDestroyed(viewLifecycleOwner)
            )
            setContent {
                ContentView()
            }
        }
        return view
    }

    /**
     * Takes no state or arguments, so it always renders the same fixed text.
     */
    @Composable
    fun ContentView() {
        Text("Hello World!")
    }
}
