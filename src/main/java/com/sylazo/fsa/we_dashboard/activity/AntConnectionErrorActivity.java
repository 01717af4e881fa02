/*
 * Shows a connection error screen with an OK button that closes it. The title and subtitle text is
 * painted with a horizontal gradient from the cherry color to the mine_shaft color. The gradient
 * is applied after the first layout pass because it needs each text view's measured width.
 */
package com.sylazo.fsa.we_dashboard.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.os.Bundle;
import android.view.View;
import android.view.ViewTreeObserver;

import androidx.appcompat.app.AppCompatActivity;

import com.sylazo.fsa.we_dashboard.R;
import com.sylazo.fsa.we_dashboard.databinding.ActivityAntConnectionErrorBinding;

public class AntConnectionErrorActivity extends AppCompatActivity {

	/**
	 * Static entry point that starts the screen with no extras.
	 */
	public static void lauchInstance(Context context) {
		Intent intent = new Intent(context, AntConnectionErrorActivity.class);
		context.startActivity(intent);
	}

	private ActivityAntConnectionErrorBinding binding;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		binding = ActivityAntConnectionErrorBinding.inflate(getLayoutInflater());
		setContentView(binding.getRoot());

		View view = binding.getRoot();
		// Measured widths are zero before layout, so the shaders are built in the first global
		// layout callback instead of directly in onCreate.
		view.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				// The listener is removed at once, so the shaders are built only on the first
				// layout pass and not on every later one.
				view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
				int firstColor = getResources().getColor(R.color.cherry);
				int secondColor = getResources().getColor(R.color.mine_shaft);

				// The gradient spans x from 0 to the view width, so the two colors run across the
				// whole text line.
				binding.txtConnectionErrorTitle.getPaint().setShader(
						new LinearGradient(0, 0, binding.txtConnectionErrorTitle.getMeasuredWidth(), 0, firstColor, secondColor, Shader.TileMode.REPEAT)
				);
				binding.txtConnectionErrorSubtitle.getPaint().setShader(
						new LinearGradient(0, 0, binding.txtConnectionErrorSubtitle.getMeasuredWidth(), 0, firstColor, secondColor, Shader.TileMode.REPEAT)
				);

			}
		});

		binding.btnOk.setOnClickListener(v -> {
			finish();
		});
	}

}
