package fennoro.valronex.com.fennoro.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import fennoro.valronex.com.fennoro.R;

import com.alibaba.android.arouter.launcher.ARouter;
import com.valronex.common.base.adapter.BaseFragmentPagerAdapter;
import com.valronex.common.base.fragment.BaseFragment;
import com.valronex.common.listener.FragmentBackHandler;
import com.valronex.common.router.RouterMap;
import com.valronex.common.utils.BackHandlerHelper;
import com.valronex.common.widget.MyViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 * 圈子: the main screen's middle tab. Its top tabs switch between the friend circle (动态), the god
 * comments (神评) and the news feed (天地), each the fragment its module routes.
 */
public class MultipleFragment extends BaseFragment implements View.OnClickListener, FragmentBackHandler {
    private MyViewPager viewPager;
    private TextView[] tabs;
    private List<Fragment> mFragments = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        root = inflater.inflate(R.layout.main_fragment_multiple, container, false);
        initViews();
        initData();
        initListeners();
        isPrepared = true;
        return root;
    }

    @Override
    protected void initViews() {
        viewPager = root.findViewById(R.id.viewPager);
        // Order matches the pages in initData.
        tabs = new TextView[]{root.findViewById(R.id.tv_dynamic), root.findViewById(R.id.tv_comment),
                root.findViewById(R.id.tv_horizon)};
    }

    @Override
    protected void initData() {
        mFragments.clear();
        mFragments.add((Fragment) ARouter.getInstance().build(RouterMap.DYNAMIC_DYNAMIC).navigation());
        mFragments.add((Fragment) ARouter.getInstance().build(RouterMap.COMMENT_COMMENT).navigation());
        mFragments.add((Fragment) ARouter.getInstance().build(RouterMap.HORIZON_HORIZON).navigation());
        viewPager.setOffscreenPageLimit(2);
        viewPager.setNoScroll(true);
        viewPager.setAdapter(new BaseFragmentPagerAdapter(getChildFragmentManager(), mFragments));
        changeTab(0);
    }

    @Override
    protected void initListeners() {
        for (int i = 0; i < tabs.length; i++) {
            tabs[i].setTag(i);
            tabs[i].setOnClickListener(this);
        }
    }

    @Override
    protected void lazyLoad() {
    }

    @Override
    public void onClick(View v) {
        changeTab((int) v.getTag());
    }

    private void changeTab(int index) {
        for (int i = 0; i < tabs.length; i++) {
            tabs[i].setSelected(i == index);
        }
        viewPager.setCurrentItem(index, false);
    }

    /**
     * The pages sit in this fragment's child manager, which the activity's back handling does not
     * reach; the press is handed on to them.
     */
    @Override
    public boolean onBackPressed() {
        return BackHandlerHelper.handleBackPress(getChildFragmentManager());
    }
}
