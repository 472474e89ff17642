/*
 * Shows a page of four rows that open other screens or a protocol popup, with a banner ad at the
 * bottom. onCreateView inflates the layout and wires each row's click listener. It then creates
 * the banner view, adds it to the ad container and starts its load, and onDestroyView destroys
 * that banner, so the two pair up for each view lifecycle. The privacy row calls showProtocol,
 * which builds a popup whose text has two clickable ranges that open the web view screen with a
 * local asset page and a title. The popup is kept in protocolPop so its close button can dismiss
 * it.
 */
package com.alvezo.yiqu.idioms.stories.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.anythink.banner.api.ATBannerListener;
import com.anythink.banner.api.ATBannerView;
import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.AdError;
import com.alvezo.yiqu.idioms.stories.R;
import com.alvezo.yiqu.idioms.stories.ui.CharConvertActivity;
import com.alvezo.yiqu.idioms.stories.ui.OpinionActivity;
import com.alvezo.yiqu.idioms.stories.ui.SynonyActivity;
import com.alvezo.yiqu.idioms.stories.ui.WebViewActivity;
import com.alvezo.yiqu.idioms.stories.view.CustomPopWindow;

public class FragmentOther extends Fragment {

    /**
     * Log tag, used only by the two banner failure callbacks.
     */
    String TAG = "FragmentWatch";
    /**
     * Placement handed to the banner view before loadAd is called.
     */
    String PlacementId = "YOUR_PLACEMENT_ID";

    View view;
    LinearLayout ll_trans;//字符转换
    LinearLayout ll_tyfy;//同义反义
    LinearLayout ll_privacy;//隐私
    LinearLayout ll_other;//问题反馈
    /**
     * Created in onCreateView and destroyed in onDestroyView. The close callback may detach it
     * from its parent earlier, but the object stays and is still destroyed.
     */
    ATBannerView mBannerView;
    LinearLayout ll_list;

    /**
     * Holds the most recently created protocol popup. Each showProtocol call replaces it, and the
     * close button dismisses whatever it refers to at click time.
     */
    private CustomPopWindow protocolPop;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        view = inflater.inflate(R.layout.fragment_other, container, false);

        ll_trans = view.findViewById(R.id.ll_trans);
        ll_tyfy = view.findViewById(R.id.ll_tyfy);
        ll_privacy = view.findViewById(R.id.ll_privacy);
        ll_other = view.findViewById(R.id.ll_other);
        // Used only as the anchor view for the protocol popup's showAtLocation.
        ll_list = view.findViewById(R.id.ll_list);

        //字符转换
        ll_trans.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), CharConvertActivity.class);
                startActivity(intent);
            }
        });

        //反馈
        ll_other.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), OpinionActivity.class);
                startActivity(intent);
            }
        });

        //近义词，反义词
        ll_tyfy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), SynonyActivity.class);
                startActivity(intent);
            }
        });

        //隐私协议
        ll_privacy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showProtocol();
            }
        });

        FrameLayout adContainer = view.findViewById(R.id.adview_container);

        mBannerView = new ATBannerView(getContext());
        mBannerView.setPlacementId(PlacementId);
        // The banner spans the full screen width in pixels, e.g. 1080 on a 1080-pixel-wide
        // display. Its height wraps its content, and its gravity pins it to the bottom of the
        // FrameLayout.
        int width = getResources().getDisplayMetrics().widthPixels;
        mBannerView.setLayoutParams(new FrameLayout.LayoutParams(width, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        adContainer.addView(mBannerView);

        mBannerView.setBannerAdListener(new ATBannerListener() {
            @Override
            public void onBannerLoaded() {
            }

            // Failures are only logged, and no retry is made here.
            @Override
            public void onBannerFailed(AdError adError) {
                Log.e(TAG, "onBannerFailed:" + adError.getFullErrorInfo());
            }

            @Override
            public void onBannerClicked(ATAdInfo entity) {
            }

            @Override
            public void onBannerShow(ATAdInfo entity) {
            }

            // When the ad is closed, the view is removed from whatever parent holds it. The null
            // checks keep a repeat close or an already detached view from throwing.
            @Override
            public void onBannerClose(ATAdInfo entity) {
                if (mBannerView != null) {
                    if (mBannerView.getParent() != null) {
                        ((ViewGroup)mBannerView.getParent()).removeView(mBannerView);
                    }
                }

            }

            @Override
            public void onBannerAutoRefreshed(ATAdInfo entity) {

            }

            @Override
            public void onBannerAutoRefreshFail(AdError adError) {
                Log.e(TAG, "onBannerAutoRefreshFail:" + adError.getFullErrorInfo());
            }
        });
        // Loading starts only after the listener is set, so callbacks from this load reach it.
        mBannerView.loadAd();

        return view;
    }

    /**
     * The banner is released together with the view it lives in. If the view is recreated,
     * onCreateView builds a fresh one.
     */
    @Override
    public void onDestroyView() {
        mBannerView.destroy();
        super.onDestroyView();
    }

    private void showProtocol() {
        // A new content view is inflated on every call, so each opening gets fresh listeners and
        // spans.
        View content1 = View.inflate(getActivity(), R.layout.welfare_protocol, null);
        // The lambda reads protocolPop when clicked, not when created, and by then the assignment
        // further down has run.
        content1.findViewById(R.id.sure_no).setOnClickListener(v->{
            if(protocolPop!=null){
                protocolPop.dissmiss();
            }
        });
        TextView textView = content1.findViewById(R.id.text);
        String protocol = "请您本产品之前，请务必仔细阅读并理解服务协议及隐私政策中规定的多有权利和限制。\u00a0我们一向尊重并会严格保护用户在使用本产品时的合法权益（包括用户隐私、用户数据等）不受到任何侵犯。是用户（包括通过各种合法途径获取到本产品的自然人、法人或其他组织机构，以下简称“用户”或“您”）与我们之间针对本产品相关事项最终的、完整的且排他的协议，并取代、合并之前的当事人之间关于上述事项的讨论和协议。";
        SpannableString spannableString = new SpannableString(protocol);
        // Characters at offsets 18 to 21 (end 22 is exclusive) become a link. It opens the web
        // view screen with the service agreement asset page and its title as extras.
        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                startActivity(new Intent(getActivity(), WebViewActivity.class).putExtra("url", "file:///android_asset/user.html").putExtra("title", "服务协议"));
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                // Link text is drawn in a fixed blue with no underline. super runs first so the
                // other paint settings from ClickableSpan remain.
                ds.setColor(Color.parseColor("#007EEF"));
                ds.setUnderlineText(false);
            }
        }, 18, 22, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        // The second link covers offsets 23 to 26 and opens the privacy policy page the same way.
        // The offsets are fixed, so changing the protocol text means recomputing them.
        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                startActivity(new Intent(getActivity(), WebViewActivity.class).putExtra("url", "file:///android_asset/privacy.html").putExtra("title", "隐私政策"));
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(Color.parseColor("#007EEF"));
                ds.setUnderlineText(false);
            }
        }, 23,  27, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        textView.setText(spannableString);
        // Without LinkMovementMethod, the TextView does not pass taps to the ClickableSpans.
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        // Background dimming is off and outside touches don't dismiss the popup, so the close
        // button is the way out provided here.
        protocolPop = new CustomPopWindow.PopupWindowBuilder(getActivity())
                .setView(content1).enableBackgroundDark(false)
                .enableOutsideTouchableDissmiss(false)
                .create();
        // Shown centered over the window that holds ll_list, with zero offset.
        protocolPop.showAtLocation(ll_list, Gravity.CENTER,0,0);
    }
}
