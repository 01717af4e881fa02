/*
 * Shows a help screen whose headline and body text arrive as intent extras written by the static
 * launcher. After the first layout pass, the headline's text paint gets a horizontal two-colour
 * gradient as wide as the measured headline. The close button goes back through the normal back
 * path.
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
import com.sylazo.fsa.we_dashboard.databinding.ActivityHelpBinding;

public class HelpActivity extends AppCompatActivity {
    private ActivityHelpBinding binding;

    /**
     * Static entry point. The extra keys written here must match the ones read in onCreate, or
     * both text views stay empty.
     */
    public static void launchInstance(Context context, String title, String text) {
        Intent intent = new Intent(context, HelpActivity.class);
        intent.putExtra("help_title", title);
        intent.putExtra("help_text", text);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        binding = ActivityHelpBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        final View rootView = findViewById(android.R.id.content);
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Removed on the first callback, so the shader is built once and not on every
                // later layout pass.
                rootView.getViewTreeObserver().removeOnGlobalLayoutListener(this);

                int color1 = getResources().getColor(R.color.cherry);
                int color2 = getResources().getColor(R.color.mine_shaft);

                // Headline width is only known after layout, so the gradient is applied here
                Shader textShader = new LinearGradient(0, 0, binding.txtHeadline.getMeasuredWidth(), 0,
                        color1, color2, Shader.TileMode.REPEAT);
                binding.txtHeadline.getPaint().setShader(textShader);
            }
        });

        // The title is set before layout runs, so the measured width the gradient uses already
        // reflects this text.
        String title = getIntent().getStringExtra("help_title");
        binding.txtHeadline.setText(title);
        String text = getIntent().getStringExtra("help_text");
        binding.txtHelp.setText(text);

        binding.btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing uses the same path as the system back button instead of calling finish
                // directly.
                onBackPressed();
            }
        });
    }
}
