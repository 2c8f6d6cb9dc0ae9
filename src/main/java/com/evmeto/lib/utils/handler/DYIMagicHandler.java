package com.evmeto.lib.utils.handler;

/**
 * handler防止内存泄露程序处理
 * 使用示例：
 * public class TestActivity extends Activity implements DYIMagicHandler {
 *
 * private DYMagicHandler<TestActivity> handler;
 *
 * @Override
 * protected void onCreate(Bundle savedInstanceState) {
 * super.onCreate(savedInstanceState);
 * //为了避免其它地方误用了DYIMagicHandler，导致handler无法及时回收，需要在onCreate和onDestroy分别添加入代码
 * handler = DYMagicHandlerFactory.getActivityHandler(TestActivity.this, TestActivity.this);
 * }
 *
 * @Override
 * protected void onDestroy() {
 * super.onDestroy();
 * //为了避免其它地方误用了DYIMagicHandler，导致handler无法及时回收，需要在onCreate和onDestroy分别添加入代码
 * DYMagicHandlerFactory.removeActivityHandlers(TestActivity.this);
 * handler = null;
 * }
 * }
 */
public interface DYIMagicHandler {

}
