/*
 * Hosts four fragments in a ViewPager and keeps four bottom TextView tabs in step with the page
 * shown. The list field fixes page order: 0 FragmentHome, 1 FragmentList, 2 FragmentPinyin, 3
 * FragmentOther, and MyAdapter serves pages straight from it. A tab click calls change and moves
 * the pager, while a swipe reaches change through onPageSelected, so both paths end with the same
 * tab lit. A back press finishes the activity only when it comes within two seconds of the press
 * before it.
 */
package com.alvezo.yiqu.idioms.stories.ui;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.alvezo.yiqu.idioms.stories.MyApplication;
import com.alvezo.yiqu.idioms.stories.R;
import com.alvezo.yiqu.idioms.stories.fragment.FragmentHome;
import com.alvezo.yiqu.idioms.stories.fragment.FragmentList;
import com.alvezo.yiqu.idioms.stories.fragment.FragmentOther;
import com.alvezo.yiqu.idioms.stories.fragment.FragmentPinyin;
import com.alvezo.yiqu.idioms.stories.util.T;

import java.util.ArrayList;

public class MainActivity extends AppCompatActivity implements View.OnClickListener {
    private static final String TAG = "MainActivity";
    ViewPager pager;
    ArrayList<Fragment> list;
    TextView tv1,tv2,tv3,tv4;
    LinearLayout ll_home;
    /**
     * Time in milliseconds of the last back press that showed the exit message; it starts at 0, so
     * the first press is always more than 2000 ms after it.
     */
    long newTime;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        pager = findViewById(R.id.pager);
        ll_home = findViewById(R.id.ll_home);
        // The list must be filled before setAdapter at the end of onCreate, since MyAdapter reads
        // its size and items from it.
        list = new ArrayList<>();
        list.add(new FragmentHome());
        list.add(new FragmentList());
        list.add(new FragmentPinyin());
        list.add(new FragmentOther());
        tv1 = findViewById(R.id.tv1);
        tv2 = findViewById(R.id.tv2);
        tv3 = findViewById(R.id.tv3);
        tv4 = findViewById(R.id.tv4);
        tv1.setOnClickListener(this);
        tv2.setOnClickListener(this);
        tv3.setOnClickListener(this);
        tv4.setOnClickListener(this);
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {
            }

            @Override
            public void onPageSelected(int i) {
                // Fires for swipes and for setCurrentItem calls that change the page, with the new
                // page index.
                change(i);
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
        MyApplication.initAtsdk();
        MyAdapter adapter = new MyAdapter(getSupportFragmentManager());
        pager.setAdapter(adapter);
    }

    /**
     * Resets all four tabs to the dimmed icons f11 to f44 and the line color, then lights only tab
     * i with its own icon and purple_700. Resetting first turns off the tab lit before without
     * tracking which one it was; an i outside 0 to 3 leaves every tab dimmed.
     */
    void change(int i){
        tv4.setCompoundDrawablesWithIntrinsicBounds(0,R.mipmap.f44,0,0);
        tv4.setTextColor(getResources().getColor(R.color.line));
        tv3.setCompoundDrawablesWithIntrinsicBounds(0,R.mipmap.f33,0,0);
        tv3.setTextColor(getResources().getColor(R.color.line));
        tv2.setCompoundDrawablesWithIntrinsicBounds(0,R.mipmap.f22,0,0);
        tv2.setTextColor(getResources().getColor(R.color.line));
        tv1.setCompoundDrawablesWithIntrinsicBounds(0,R.mipmap.f11,0,0);
        tv1.setTextColor(getResources().getColor(R.color.line));
        switch (i){
            case 0:
                tv1.setCompoundDrawablesWithIntrinsicBounds(0,R.mipmap.f1,0,0);
                tv1.setTextColor(getResources().getColor(R.color.purple_700));
                break;
            case 1:
                tv2.setCompoundDrawablesWithIntrinsicBounds(0,R.mipmap.f2,0,0);
                tv2.setTextColor(getResources().getColor(R.color.purple_700));
                break;
            case 2:
                tv3.setCompoundDrawablesWithIntrinsicBounds(0,R.mipmap.f3,0,0);
                tv3.setTextColor(getResources().getColor(R.color.purple_700));
                break;
            case 3:
                tv4.setCompoundDrawablesWithIntrinsicBounds(0,R.mipmap.f4,0,0);
                tv4.setTextColor(getResources().getColor(R.color.purple_700));
                break;
        }
    }

    @Override
    public void onClick(View view) {
        // Tabs map to pages tv1→0 through tv4→3. When the page actually changes, setCurrentItem
        // also fires onPageSelected, so change runs a second time with the same index and the
        // result is the same.
        switch (view.getId()){
            case R.id.tv1:
                change(0);
                pager.setCurrentItem(0);
                break;
            case R.id.tv2:
                change(1);
                pager.setCurrentItem(1);
                break;
            case R.id.tv3:
                change(2);
                pager.setCurrentItem(2);
                break;
            case R.id.tv4:
                change(3);
                pager.setCurrentItem(3);
                break;

        }
    }

    @Override
    public void onBackPressed() {
            // Example: a message at 9,000 ms and a press at 10,000 ms differ by 1,000, so the
            // activity finishes; a press at 12,500 ms differs by 3,500, so the message shows again
            // and newTime moves to 12,500.
            if ((System.currentTimeMillis() - newTime) > 2000) {
                newTime = System.currentTimeMillis();
                T.show("再按一次返回键退出程序");
            } else {
                    finish();
            }

    }
    class MyAdapter extends FragmentPagerAdapter {

        public MyAdapter(@NonNull FragmentManager fm) {
            super(fm);
        }

        @NonNull
        @Override
        public Fragment getItem(int i) {
            return list.get(i);
        }

        @Override
        public int getCount() {
            return list.size();
        }

        /**
         * The empty body skips FragmentPagerAdapter's own destroyItem, which would detach the
         * fragment, so pages scrolled out of range stay attached.
         */
        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
    }
}
