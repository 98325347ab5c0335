/*
 * Shows a screen of text with two buttons and wires those buttons only once all-files storage
 * access is held. The install button asks for confirmation. It then unpacks the bundled zip asset
 * named "data" on a background thread, through ZipUtil, into the app's external files directory,
 * and reports the result with toasts posted through the shared handler. The start button opens an
 * activity looked up by class name at runtime. Permission is checked at creation and again when
 * the settings screen returns. A refusal goes through an explanation dialog that either asks again
 * or ends the process.
 */
package com.cc.installApk;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cc.installApk.utils.ZipUtil;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.Permission;
import com.hjq.permissions.XXPermissions;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

public class MainActivity extends Activity {

    /**
     * Created with the activity on the main thread, so the toasts and dialog dismissal posted from
     * the worker run on the UI thread.
     */
    private final Handler handler = new Handler();
    private Button installButton;
    private Button startButton;
    /**
     * Replaced on each install and read later by the worker's finally block to dismiss it.
     */
    private ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(createView());
        // The buttons have no listeners until permission is confirmed, because every route to
        // initView passes through a permission check.
        requestAccess();
    }

    private LinearLayout createView(){
        LinearLayout rootView = new LinearLayout(this);
        rootView.setOrientation(LinearLayout.VERTICAL);
        rootView.setGravity(Gravity.CENTER);
        TextView infoText=new TextView(this);
        infoText.setTextColor(Color.BLACK);
        infoText.setText("星露谷1.6晨曦出品MOD直装1.1.4\n基于SMPAPI Launcher制作\n原作者G站链接\nhttps://code.example/project\n星露谷晨曦QQ群：123456789\n星露谷晨曦QQ频道：abcd1234\n\n携带模组列表：\nMOD配置菜单(点左下角打开)、穿过栅栏作物、梯子定位器、空桶显示、快速动画、可视鱼、骷髅电梯、更多巨大作物、显示NPC位置、更好的铱镰刀、ui2、键盘MOD、拖拉机(按键P召唤)、自动钓鱼(按键V开启)、联机聊天(按T联机时发信息)、显示生成进度条、自动化、饥荒MOD、永牧场[选四角农场进入]、[美化]动漫肖像\n\n\n安装启动教程B站搜：示例作者\n点击安装文件写出启动 \n点Mod Manager可管MOD\n点START GAME启动游戏");

        installButton= new Button(this);
        installButton.setText("安装文件");

        startButton= new Button(this);
        startButton.setText("启动应用");
        // addView gives each child LinearLayout.LayoutParams because the parent is a LinearLayout,
        // so the casts below depend on these calls coming first.
        rootView.addView(infoText);
        rootView.addView(installButton);
        rootView.addView(startButton);
        // 设置按钮居中
        LinearLayout.LayoutParams infoTextParams = (LinearLayout.LayoutParams) infoText.getLayoutParams();
        infoTextParams.weight = LinearLayout.LayoutParams.WRAP_CONTENT;
        infoTextParams.height = LinearLayout.LayoutParams.WRAP_CONTENT;
        infoTextParams.gravity = Gravity.CENTER;
        infoTextParams.setMargins(0,100, 0, 0);
        infoText.setLayoutParams(infoTextParams);

        LinearLayout.LayoutParams installButtonParams = (LinearLayout.LayoutParams) installButton.getLayoutParams();
        installButtonParams.weight = LinearLayout.LayoutParams.WRAP_CONTENT;
        installButtonParams.height = LinearLayout.LayoutParams.WRAP_CONTENT;
        installButtonParams.gravity = Gravity.CENTER;
        installButtonParams.setMargins(0, 200, 0, 0);
        installButton.setLayoutParams(installButtonParams);

        LinearLayout.LayoutParams startButtonParams = (LinearLayout.LayoutParams) startButton.getLayoutParams();
        startButtonParams.weight = LinearLayout.LayoutParams.WRAP_CONTENT;
        startButtonParams.height = LinearLayout.LayoutParams.WRAP_CONTENT;
        startButtonParams.gravity = Gravity.CENTER;
        startButtonParams.setMargins(0,100, 0, 0);
        startButton.setLayoutParams(startButtonParams);
        return rootView;
    }

    /**
     * Can run more than once, for example after a grant from the settings page, and
     * setOnClickListener replaces any earlier listener rather than adding one.
     */
    private void initView() {
        installButton.setOnClickListener(v -> {
            AlertDialog.Builder dialog = new AlertDialog.Builder(MainActivity.this);
            dialog.setTitle("写出文件");
            dialog.setMessage("是否进行文件写出操作?");
            dialog.setPositiveButton("写出", (dialogInterface, which) -> {
                moveNsp();
            });
            dialog.setNeutralButton("取消", null);
            dialog.show();
        });
        startButton.setOnClickListener(view -> {
            Intent launchIntent = null;
            try {
                // A ClassNotFoundException is rethrown unchecked from the click handler and is not
                // caught anywhere in this class.
                launchIntent = new Intent(this, Class.forName("crc64e91f1276c636690c.LauncherActivity"));

            } catch (ClassNotFoundException e) {
                throw new RuntimeException(e);
            }
            startActivity(launchIntent);
        });
    }

    /**
     * 将资源中的数据解压到输出目录
     */
    private void moveNsp() {
        progressDialog = new ProgressDialog(MainActivity.this);
        progressDialog.setMessage("正在写出文件...");
        // Not cancelable, so a second install cannot be started while the worker runs, and the
        // finally block dismisses it on every outcome.
        progressDialog.setCancelable(false);
        progressDialog.show();

        new Thread(() -> {
            try {
                // The failure toast appears when opening the asset, getting the output path or
                // writing out any entry throws.
                outOther();
                handler.post(() -> Toast.makeText(MainActivity.this, "数据安装完成", Toast.LENGTH_SHORT).show());
            } catch (Exception e) {
                handler.post(() -> Toast.makeText(MainActivity.this, "数据安装失败!!!", Toast.LENGTH_SHORT).show());
            } finally {
                // Posted after the result toast, so both run in that order on the main thread.
                handler.post(() -> progressDialog.dismiss());
            }
        }).start();
    }

    private void outOther() throws IOException {
        // unZip wraps this stream in a ZipInputStream inside try-with-resources, and closing that
        // wrapper also closes the asset stream.
        InputStream in = getAssets().open("data");
        ZipUtil.unZip(in, getOutPath());
    }

    /**
     * 获取输出路径
     *
     * @return 路径
     */
    private String getOutPath() {
        // A null type selects the root of the app-specific external directory rather than a typed
        // subfolder.
        return getExternalFilesDir(null).getPath();
    }

    private void requestAccess(){
        if(XXPermissions.isGranted(this, Permission.MANAGE_EXTERNAL_STORAGE)) {
            initView();
        } else {
            // 申请存储空间权限
            XXPermissions.with(this)
                    .permission(Permission.MANAGE_EXTERNAL_STORAGE)
                    .request(new OnPermissionCallback() {

                        @Override
                        public void onGranted(List<String> permissions, boolean all) {
                            // all is false when only part of the requested list was granted, and
                            // that case is handled like a refusal.
                            if (all) {
                                initView();
                            } else {
                                showDialog();
                            }
                        }

                        @Override
                        public void onDenied(List<String> permissions, boolean never) {
                            // never is true when the user has blocked further prompts, so the
                            // system settings page is opened instead, and its return is handled in
                            // onActivityResult.
                            if (never) {
                                XXPermissions.startPermissionActivity(MainActivity.this, permissions);
                            } else {
                                showDialog();
                            }
                        }
                    });
        }
    }


    /**
     * 提示需要权限的对话框
     */
    private void showDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("提示");
        builder.setMessage(getString(R.string.app_name) + "需要读写内部储存的权限来管理文件");
        // Not cancelable, so the user must pick one button, and "grant" re-enters requestAccess,
        // which can bring this dialog back.
        builder.setCancelable(false);
        builder.setPositiveButton("授予", (dialog, which) -> {
            // 请求权限
            requestAccess();
        });
        builder.setNegativeButton("退出", (dialog, which) -> {
            finish();
            // finish alone only closes the activity, while System.exit then ends the whole
            // process.
            System.exit(0);
        });
        builder.show();
    }
    /**
     * Starting at 0 means the first back press always shows the toast, since the current time
     * minus 0 exceeds 2000.
     */
    private long beginTime = 0;

    @Override
    public void onBackPressed() {
        exit();
    }

    public void exit() {
        // A press at 10000 ms shows the toast and stores 10000. A press at 11500 differs by 1500
        // and exits. A press at 12500 instead differs by 2500, so it shows the toast again and
        // resets the time.
        if (System.currentTimeMillis() - beginTime > 2000) {
            Toast.makeText(this, "再点击一次退出", Toast.LENGTH_SHORT).show();
            beginTime = System.currentTimeMillis();
        } else {
            finish();
            System.exit(0);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Other request codes are ignored, and permission is re-checked because returning from
        // settings does not mean it was granted.
        if (requestCode == XXPermissions.REQUEST_CODE) {
            if (XXPermissions.isGranted(this, Permission.MANAGE_EXTERNAL_STORAGE)) {
                initView();
            } else {
                showDialog();
            }
        }
    }
}
