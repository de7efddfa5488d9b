/*
 * Handles taps on push notifications. onReceive drops broadcasts that lack the JPushReceiver
 * action, sends a click statistic, and maps the "alertType" extra to a jump code stored in the
 * skipType field; directGo then opens or foregrounds the app according to that code. When the app
 * process is not running, the tap always goes to the splash screen. For message or course pushes
 * with a stored cookie, the code is also saved in shared preferences first. startMainActivity
 * passes the current skipType on, so every path sets it before calling it.
 */
package com.jd.sortationsystem.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.WindowManager;

import com.jd.appbase.network.CookieUtils;
import com.jd.appbase.utils.AndroidTaskUtils;
import com.jd.appbase.utils.SharePreferencesUtils;
import com.jd.appbase.utils.StatisticsReportUtil;
import com.jd.sortationsystem.activity.SplashActivity;
import com.jd.sortationsystem.homepage.activity.AppMainActivity;
import com.jd.sortationsystem.listener.DialogTwoBtnInterface;
import com.jd.sortationsystem.listener.InitMainActivityEvent;
import com.jd.sortationsystem.util.DataPointUtils;
import com.jd.sortationsystem.widget.CommonTitleDialog;

import org.greenrobot.eventbus.EventBus;

public class PushNotificationHandle extends BroadcastReceiver{
    private final String Tag = this.getClass().getSimpleName();

    public static final int NOTIFITYPE_CANCEL_ORDER = 1;//取消拣货
    public static final int NOTIFITYPE_GET_NEW_ORDER = 2;//有新订单，请去接收
    public static final int NOTIFITYPE_MESSAGE_DETAIL = 3;//消息推送
    public static final int NOTIFITYPE_COURSE_DETAIL = 4;//课程推送
    public static final int NOTIFITYPE_MAKE_MONEY= 5;//赚钱命令推送



    public static final int JUMP_TYPE_GO_TO_MAIN = 101;//跳转到tab页面
    public static final int JUMP_TYPE_GO_TO_SPLASH = 102;//跳转到splash页面,最终会跳转到tab页面
    public static final int JUMP_TYPE_BACKGROUD_TO_MAIN = 103;//后台弹起来，并且跳转到tab页面
    public static final int JUMP_TYPE_MOVE_TASK_TO_FRONT = 104;//只是纯粹跳到前台或者原页面应用

    /**
     * Instance state shared by onReceive, directGo and startMainActivity. Every branch of the
     * switch in onReceive overwrites it, so each broadcast starts fresh and this default is only a
     * starting value.
     */
    int skipType = JUMP_TYPE_GO_TO_SPLASH;

    @Override
    public void onReceive(final Context context, Intent intent) {
        // equals is called on the constant, so an intent with a null action is rejected rather
        // than throwing.
        if (intent == null || !JPushReceiver.Notification_Handle_ACTION.equals(intent.getAction())) return;
        // A missing extra yields 0, which matches no case and falls to the default branch: the app
        // is only brought to the front.
        int type = intent.getIntExtra("alertType", 0);
        DataPointUtils.getInstance().sendDJPointClick("click_push_message", true, "app");//一键触达统计
        switch (type) {
            case PushNotificationHandle.NOTIFITYPE_GET_NEW_ORDER://有新订单
                // While "key_is_in_picking" is true, a new-order push must not open the main page,
                // so it only brings the task to the front.
                if (!SharePreferencesUtils.readBooleanConfig("key_is_in_picking", false, context)) {//待接单状态
                    if (!AndroidTaskUtils.IsForground(context, StatisticsReportUtil.getPackageName())) {//判断应用是否在前台
                        skipType = JUMP_TYPE_BACKGROUD_TO_MAIN;
                    } else {
                        skipType = JUMP_TYPE_GO_TO_MAIN;
                    }
                } else { //其他状态禁止跳转
                    skipType = JUMP_TYPE_MOVE_TASK_TO_FRONT;
                }
                break;
            case PushNotificationHandle.NOTIFITYPE_CANCEL_ORDER://取消拣货
                skipType = JUMP_TYPE_MOVE_TASK_TO_FRONT;
                break;
            case PushNotificationHandle.NOTIFITYPE_MESSAGE_DETAIL :
                // The values 213, 214 and 215 match no JUMP_TYPE constant, so directGo handles
                // them in its default branch: it brings the app to the front and opens the main
                // page with this value as skipType.
                skipType = 214;
                break;
            case PushNotificationHandle.NOTIFITYPE_COURSE_DETAIL:
                skipType = 215;
                break;
            case PushNotificationHandle.NOTIFITYPE_MAKE_MONEY:
                skipType = 213;
                break;
            default:
                skipType = JUMP_TYPE_MOVE_TASK_TO_FRONT;
                break;
        }
        if (!AndroidTaskUtils.isRunningApp(context, StatisticsReportUtil.getPackageName())) {//进程已经被杀，统一直接走splash页面
            // The value is remembered only for types 214 and 215 when the cookie store string is
            // non-empty. Type 213 and the order types are not saved and simply reach the splash
            // screen.
            if ((skipType == 214 || skipType == 215) && !TextUtils.isEmpty(SharePreferencesUtils.readStrConfig(CookieUtils.KEY_COOKIE_STORE, context))) {
                SharePreferencesUtils.writeBooleanConfig("key_push_splash_to_main", true, context);
                SharePreferencesUtils.writeIntConfig("key_push_splash_to_main_skip_type", skipType, context);
            }
            // The jump code is replaced here, but skipType keeps the mapped value; SplashActivity
            // is started directly and never reads it.
            directGo(context, JUMP_TYPE_GO_TO_SPLASH);
        } else {
            directGo(context, skipType);
        }
    }

    /**
     * 根据设定好的跳转类型来直接跳转
     * @param context
     * @param jumpType
     */
    private void directGo(Context context, int jumpType) {
        // Type 101 is used when the app is already in front, so only the activity is started. Type
        // 103 first moves the backgrounded task to the front.
        switch (jumpType) {
            case JUMP_TYPE_GO_TO_MAIN:
                startMainActivity(context);
                break;
            case JUMP_TYPE_GO_TO_SPLASH:
                Intent intent = new Intent(context, SplashActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
                break;
            case JUMP_TYPE_BACKGROUD_TO_MAIN:
                AndroidTaskUtils.moveTaskToFront(context, StatisticsReportUtil.getPackageName());
                startMainActivity(context);
                break;
            case JUMP_TYPE_MOVE_TASK_TO_FRONT:
                AndroidTaskUtils.moveTaskToFront(context, StatisticsReportUtil.getPackageName());
                break;
            default:
                AndroidTaskUtils.moveTaskToFront(context, StatisticsReportUtil.getPackageName());
                startMainActivity(context);
                break;
        }
    }

    /**
     * 弹出是否前往的提示框
     *
     * @param context
     * @param message
     */
    private void showDialog(final Context context, String message, final int type) {

        // Button codes 1, 2 and 3 repeat the main, splash and background-to-main jumps of
        // directGo. Only the right ("去接单") button acts; the left one does nothing.
        CommonTitleDialog commonTitleDialog = new CommonTitleDialog(context, "提示", message, "取消", "去接单", new DialogTwoBtnInterface() {
            @Override
            public void rightBtnInterface() {
                switch (type) {
                    case 1://直接启动应用
                        startMainActivity(context);
                        break;
                    case 2://启动应用
                        Intent intent = new Intent(context, SplashActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(intent);
                        break;
                    case 3://起到前台并跳到主页
                        AndroidTaskUtils.moveTaskToFront(context, StatisticsReportUtil.getPackageName());
                        startMainActivity(context);
                        break;
                }
            }

            @Override
            public void leftBtnInterface() {

            }
        });
        //以 TYPE_TOAST 窗口类型显示，使对话框可在广播接收器中弹出
        commonTitleDialog.getWindow().setType(WindowManager.LayoutParams.TYPE_TOAST);
        commonTitleDialog.show();
    }

    /**
     * 跳到主页
     * @param context
     */
    private void startMainActivity(Context context){
        Intent intent = new Intent(context, AppMainActivity.class);
        // FLAG_ACTIVITY_NEW_TASK is required because a BroadcastReceiver context is not an
        // activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("skipType", skipType);
        context.startActivity(intent);
        // The event carries the same skipType as the extra, so an AppMainActivity that is already
        // running can react without a new intent.
        EventBus.getDefault().post(new InitMainActivityEvent(skipType));
    }
}
