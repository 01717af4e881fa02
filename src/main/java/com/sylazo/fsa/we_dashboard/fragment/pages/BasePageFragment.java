/*
 * Gives dashboard page fragments a shared title header: each subclass passes its title binding to
 * configureTitle, which reads the title and subtitle from the fragment arguments and fills
 * whichever of the two header layouts it received. Subclasses supply the help action and the
 * reload routine.
 */
package com.sylazo.fsa.we_dashboard.fragment.pages;

import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.viewbinding.ViewBinding;

import com.sylazo.fsa.we_dashboard.databinding.MainPageTitleBinding;
import com.sylazo.fsa.we_dashboard.databinding.PageTitleBinding;

/**
 * Base class for dashboard pages with a title header.
 */
public abstract class BasePageFragment extends Fragment {

    public static final String PAGE_TITLE_EXTRA = "main_page_title";
    public static final String PAGE_SUBTITLE_EXTRA = "page_subtitle";

    protected String _pageTitle;
    protected String _pageSubtitle;

    public abstract void onHelpClicked(View view);

    public abstract void reloadUI();

    /**
     * Call once the view is inflated. Without arguments the fields keep their earlier values (null
     * at first). Only the full header gets a subtitle and help button, and any other binding type
     * is left untouched.
     */
    public void configureTitle(ViewBinding pageTitleBinding)
    {
        //--Check for parameters
        if (getArguments() != null) {
            _pageTitle = getArguments().getString(PAGE_TITLE_EXTRA);
            _pageSubtitle = getArguments().getString(PAGE_SUBTITLE_EXTRA);
        }

        //--Init title UI
        if (pageTitleBinding instanceof PageTitleBinding)
        {
            PageTitleBinding binding = (PageTitleBinding)pageTitleBinding;
            binding.txtPageTitle.setText(_pageTitle);
            binding.txtPageSubtitle.setText(_pageSubtitle);

            binding.btnHelp.setOnClickListener(view -> { onHelpClicked(view); });
        }
        else if(pageTitleBinding instanceof MainPageTitleBinding)
        {
            MainPageTitleBinding binding = (MainPageTitleBinding)pageTitleBinding;
            binding.txtPageTitle.setText(_pageTitle);
        }
    }
}
