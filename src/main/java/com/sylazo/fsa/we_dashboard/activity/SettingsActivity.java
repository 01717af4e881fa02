package com.sylazo.fsa.we_dashboard.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.sylazo.fsa.we_dashboard.R;
import com.sylazo.fsa.we_dashboard.databinding.ActivitySettingsBinding;
import com.sylazo.fsa.we_dashboard.fragment.settings.MainSettingsFragment;

/**
 * Hosts the settings fragments in lay_content. They are added on top of each other with a back
 * stack entry, so Back returns to the previous one.
 */
public class SettingsActivity extends AppCompatActivity {

    public static void launchInstance(Context context) {
        Intent intent = new Intent(context, SettingsActivity.class);
        context.startActivity(intent);
    }

    private ActivitySettingsBinding binding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivitySettingsBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.lay_content, new MainSettingsFragment())
                    .commit();
        }
    }
}
