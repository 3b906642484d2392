/*
 * Lays out a card bag screen but puts nothing in its list. initData only runs three RxJava demos
 * that log the emitted values under TAG.
 */
package com.valronex.mine.activity.mine;

import chat.valronex.base.widget.NoDataRecyclerView;

import com.valronex.common.base.activity.BaseActivity;
import com.valronex.common.utils.LogUtils;
import com.valronex.mine.R;

import io.reactivex.Flowable;
import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

public class CardbagActivity extends BaseActivity {
    public static final String TAG = "TAG_CardbagActivity";
    private NoDataRecyclerView recyclerview;

    @Override
    protected void initView() {
        setContentView(R.layout.mine_activity_cardbag);
        recyclerview = (NoDataRecyclerView) findViewById(R.id.recyclerview);
    }

    @Override
    protected void initData() {
        super.initData();
        test1();
        test2();
        test3();
    }

    @Override
    protected void initListener() {
        super.initListener();
    }

    /**
     * 创建Flowable的示例
     * Lambda表达式写法如下。
     */
    private void test1() {
        // fromArray with one element emits the single string once and then completes.
        Flowable.fromArray("Hello World").subscribe(s -> LogUtils.d(TAG, "test1  s = " + s));
    }

    /**
     * Lambda表达式写法如下
     */
    private void test2() {
        // Emits the five letters in order and logs one line per letter.
        Flowable.just("H", "e", "l", "l", "o").subscribe(s -> LogUtils.d(TAG, "test2 s = " + s));
    }

    private void test3() {
        // The custom source pushes each character of "Hello world" as its own string, 11 items
        // counting the space, and never calls onComplete or onError.
        Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(ObservableEmitter<String> e) throws Exception {
                char[] chars = "Hello world".toCharArray();
                for (char ch : chars) {
                    e.onNext(String.valueOf(ch));
                }
            }
        }).subscribe(s -> LogUtils.d(TAG, "test3 s = " + s));
    }
}
