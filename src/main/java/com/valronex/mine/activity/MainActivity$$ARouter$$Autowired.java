/*
 * Implements ARouter's ISyringe to fill MainActivity's fields. inject looks up a
 * SerializationService, casts the target to MainActivity and assigns its commentService from an
 * ARouter navigation by the CommentService type. MainActivity triggers this through ARouter's
 * inject call in initView.
 */
package com.valronex.mine.activity;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;
import com.valronex.common.router.listener.CommentService;

public class MainActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    MainActivity substitute = (MainActivity)target;
    substitute.commentService = ARouter.getInstance().navigation(CommentService.class);
  }
}
