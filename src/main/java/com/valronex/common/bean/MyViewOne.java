/*
 * Adapts clicks on one view into an RxJava source: the constructor's click listener pushes each
 * clicked view into the stored emitter.
 */
package com.valronex.common.bean;

import android.view.View;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

public class MyViewOne implements ObservableOnSubscribe<View> {
    //这里的发射器发射的事件类型为View类型的
    private ObservableEmitter<View> emitter;
    public MyViewOne(View childView) {
        childView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //这里的事件类型要与上面的对应
                emitter.onNext(view);
            }
        });
    }

    /**
     * Overwrites any earlier emitter, so only the latest subscriber receives clicks.
     */
    @Override
    public void subscribe(ObservableEmitter<View> emitter) {
        //拿到发射器
        this.emitter = emitter;
    }
}
