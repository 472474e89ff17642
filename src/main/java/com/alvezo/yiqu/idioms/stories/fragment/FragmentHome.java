/*
 * Shows one idiom story per calendar day on the home page. One index, taken from the day of the
 * year, selects from both string arrays, so story_titles and story_texts must stay the same length
 * and in the same order.
 */
package com.alvezo.yiqu.idioms.stories.fragment;

import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.alvezo.yiqu.idioms.stories.R;

import java.util.Calendar;

/**
 * The idiom story of the day: the day of the year picks one of the stories in turn.
 */
public class FragmentHome extends Fragment {

    View view;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_home, container, false);
        Resources resources = getResources();
        String[] titles = resources.getStringArray(R.array.story_titles);
        String[] texts = resources.getStringArray(R.array.story_texts);
        // DAY_OF_YEAR starts at 1, so with 10 stories day 1 gives index 1 and day 10 gives 0. The
        // same index reads texts.
        int index = Calendar.getInstance().get(Calendar.DAY_OF_YEAR) % titles.length;
        ((TextView) view.findViewById(R.id.tv_title)).setText(titles[index]);
        ((TextView) view.findViewById(R.id.tv_content)).setText(texts[index]);
        return view;
    }
}
