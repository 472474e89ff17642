/*
 * Fills a list with the story titles. A tap shows that story's title and text in a centered popup
 * that dims the activity. The titles and texts arrays are kept in fields so the click handler can
 * index both with the tapped row's position, which means the two arrays must line up one to one.
 */
package com.alvezo.yiqu.idioms.stories.fragment;

import android.content.res.Resources;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.alvezo.yiqu.idioms.stories.R;
import com.alvezo.yiqu.idioms.stories.view.CustomPopWindow;

/**
 * Lists the titles of the idiom stories; a tap shows that story in a popup.
 */
public class FragmentList extends Fragment {

    View view;
    ListView listView;
    private String[] titles;
    private String[] texts;
    private CustomPopWindow storyPop;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_list, container, false);
        Resources resources = getResources();
        titles = resources.getStringArray(R.array.story_titles);
        texts = resources.getStringArray(R.array.story_texts);
        listView = view.findViewById(R.id.list);
        listView.setAdapter(new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1, titles));
        // The row position indexes titles directly, because the adapter holds that same array in
        // the same order.
        listView.setOnItemClickListener((parent, item, position, id) -> showStory(position));
        return view;
    }

    private void showStory(int position) {
        View content = View.inflate(getActivity(), R.layout.welfare_protocol, null);
        TextView textView = content.findViewById(R.id.text);
        textView.setText(titles[position] + "\n\n" + texts[position]);
        // The listener reads storyPop when it is clicked, not now, so it closes the popup assigned
        // just below.
        content.findViewById(R.id.sure_no).setOnClickListener(v -> storyPop.dissmiss());
        // Each tap builds a new popup and replaces the field. With dimming on, showing sets the
        // activity alpha to 0.5, and dismissing sets it back to 1.
        storyPop = new CustomPopWindow.PopupWindowBuilder(getActivity())
                .setView(content).enableBackgroundDark(true)
                .enableOutsideTouchableDissmiss(true)
                .create();
        storyPop.showAtLocation(listView, Gravity.CENTER, 0, 0);
    }
}
