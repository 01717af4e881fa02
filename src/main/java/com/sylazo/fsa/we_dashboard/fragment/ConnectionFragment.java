/*
 * Shows the connection screen. Front and rear derailleur icons start in a plain state with their
 * labels hidden, and channelConnected later switches them to their found state. After the first
 * layout pass, the title and subtitle text are painted with a horizontal cherry-to-mine-shaft
 * gradient.
 */
package com.sylazo.fsa.we_dashboard.fragment;

import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.graphics.drawable.TransitionDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import androidx.fragment.app.Fragment;

import com.sylazo.fsa.we_dashboard.R;
import com.sylazo.fsa.we_dashboard.databinding.FragmentConnectionBinding;

public class ConnectionFragment extends Fragment {

    public static final String TAG = "ConnectionFragment";

    private FragmentConnectionBinding binding;

    /**
     * Not assigned or read anywhere in this class.
     */
    TransitionDrawable connectionDrawable;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = FragmentConnectionBinding.inflate(inflater, container, false);
        View root = binding.getRoot();

        // Measured widths are zero until layout has run, so the gradient is set up in a global
        // layout callback rather than directly in onCreateView.
        root.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The listener removes itself first, so the shaders are built once rather than on
                // every later layout.
                root.getViewTreeObserver().removeOnGlobalLayoutListener(this);

                int cherry = getContext().getResources().getColor(R.color.cherry);
                int mineShaft = getContext().getResources().getColor(R.color.mine_shaft);

                // The gradient runs from x 0 to the view's measured width. For a 300 px title,
                // cherry sits at the left edge and mine shaft at 300 px, and the pattern repeats
                // beyond that.
                binding.txtConnectionTitle.getPaint().setShader(new LinearGradient(0, 0, binding.txtConnectionTitle.getMeasuredWidth(), 0, cherry, mineShaft, Shader.TileMode.REPEAT));
                binding.txtConnectionSubtitle.getPaint().setShader(new LinearGradient(0, 0, binding.txtConnectionSubtitle.getMeasuredWidth(), 0, cherry, mineShaft, Shader.TileMode.REPEAT));
            }
        });

        return root;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // INVISIBLE rather than GONE keeps the label's space in the layout, so showing it later
        // does not shift the icons.
        binding.txtConnectionFrontDerailleur.setVisibility(View.INVISIBLE);
        binding.txtConnectionRearDerailleur.setVisibility(View.INVISIBLE);
        binding.imgConnectionFrontDerailleur.setImageResource(R.drawable.front_derailleur_icon);
        binding.imgConnectionRearDerailleur.setImageResource(R.drawable.rear_derailleur_icon);
    }

    /**
     * May be called off the main thread, because the view changes are posted to the UI thread. The
     * fragment must be attached and its view created, since getActivity and binding are used
     * directly.
     */
    public void channelConnected() {

        getActivity().runOnUiThread(() -> {
            binding.imgConnectionFrontDerailleur.setImageResource(R.drawable.front_derailleur_found_icon);
            binding.imgConnectionRearDerailleur.setImageResource(R.drawable.rear_derailleur_found_icon);
            binding.txtConnectionFrontDerailleur.setVisibility(View.VISIBLE);
            binding.txtConnectionRearDerailleur.setVisibility(View.VISIBLE);
        });
    }
}
