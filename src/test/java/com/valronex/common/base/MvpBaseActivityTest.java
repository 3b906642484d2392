/*
 * Defines a minimal MVP screen whose initView, initData and initListener each record their name. A
 * name gets the suffix "+presenter" when mPresenter is set and attached at that moment. The test
 * launches the screen through Robolectric and expects all three steps in that order, each with the
 * presenter attached. It also checks that AppManager reports the screen as the current activity
 * after setup and no longer does after destroy.
 */
package com.valronex.common.base;

import android.view.View;

import com.valronex.common.base.activity.MvpBaseActivity;
import com.valronex.common.base.presenter.BaseMvpPresenter;
import com.valronex.common.base.presenter.IBaseView;
import com.valronex.common.utils.AppManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;

/** An MvpBaseActivity has its presenter attached before initView, initData and initListener run. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class MvpBaseActivityTest {

    public static class Presenter extends BaseMvpPresenter<IBaseView> {
    }

    public static class Screen extends MvpBaseActivity<IBaseView, Presenter> implements IBaseView {
        /**
         * Holds the init steps in call order; step appends to it.
         */
        final List<String> steps = new ArrayList<>();

        @Override
        public Presenter createPresenter() {
            return new Presenter();
        }

        private void step(String name) {
            // The suffix needs both a non-null presenter and isViewAttached, so a step run before
            // createPresenter or before attaching records the bare name.
            steps.add(name + (mPresenter != null && mPresenter.isViewAttached() ? "+presenter" : ""));
        }

        @Override
        protected void initView() {
            // setTheme comes before setContentView, the order Android needs for a theme to apply
            // to the content.
            setTheme(fennoro.valronex.com.fennoro.R.style.AppTheme);
            setContentView(new View(this));
            step("initView");
        }

        @Override
        protected void initData() {
            // The super call runs the base class's own hook first, and the step is recorded after
            // it.
            super.initData();
            step("initData");
        }

        @Override
        protected void initListener() {
            super.initListener();
            step("initListener");
        }
    }

    @Test
    public void presenterIsAttachedBeforeTheInitSteps() {
        ActivityController<Screen> controller = Robolectric.buildActivity(Screen.class).setup();
        Screen screen = controller.get();
        assertEquals(Arrays.asList("initView+presenter", "initData+presenter", "initListener+presenter"), screen.steps);
        assertSame(screen, AppManager.getInstance().currentActivity());
        // destroy runs the activity teardown; afterwards AppManager must no longer return this
        // screen as current.
        controller.destroy();
        assertNotSame(screen, AppManager.getInstance().currentActivity());
    }
}
