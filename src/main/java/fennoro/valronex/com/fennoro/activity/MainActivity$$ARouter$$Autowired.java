/*
 * Fills MainActivity's @Autowired field when ARouter injects it. inject resolves CommentService by
 * type through ARouter and stores it on the target. MainActivity.initView triggers this right
 * after setting its layout.
 */
package fennoro.valronex.com.fennoro.activity;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;
import com.valronex.common.router.listener.CommentService;

public class MainActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    // The target must be a MainActivity, because any other object throws ClassCastException at
    // this cast.
    MainActivity substitute = (MainActivity)target;
    substitute.commentService = ARouter.getInstance().navigation(CommentService.class);
  }
}
