/*
 * onCreate copies each MainActivity static into its view, and the save button runs SaveSetting,
 * which reads every view back into the statics, writes all twelve keys through one editor and then
 * restarts the FTP server. Numeric fields pass through ReadNumber, which shares the NumberRefused
 * flag with SaveSetting, so one bad field hides the final confirmation without stopping the other
 * fields from being saved. The connect button works apart from save: it stores only the trimmed
 * address and replaces MainActivity's transmission task with a new one.
 */
package com.example.cnplazacom;

import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Switch;

import androidx.appcompat.app.AppCompatActivity;

import com.example.cnplazacom.util.SmartToastUtils;

/**
 * Settings screen: one field or switch for each setting held in MainActivity's static fields.
 * Saved to MainActivity.getSettings() under the field's own name, which MainActivity.LoadSettings
 * reads at start. The connect button starts the link to the PC print station.
 */
public class SystemSettingActivity extends AppCompatActivity {

    private EditText SetDoubleClickTimes, SetDoubleClickTimesFroAlbumList, SavePictureSize, SavePictureQuality;
    private EditText UpLoadPictureSize, UpLoadPictureQuality, FTP_Port, FTP_UserName, FTP_Password, SocketRemoteIp;
    private Switch Screen_orientation, Template_image_CalculationDirection;
    /**
     * Set by ReadNumber when any field is refused during the current save; SaveSetting clears it
     * first so that a refusal in an earlier save doesn't hide the next confirmation.
     */
    private boolean NumberRefused;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_system_setting);
        setTitle("系统设置");

        SetDoubleClickTimes = findViewById(R.id.setting_SetDoubleClickTimes);
        SetDoubleClickTimesFroAlbumList = findViewById(R.id.setting_SetDoubleClickTimesFroAlbumList);
        SavePictureSize = findViewById(R.id.setting_SavePictureSize);
        SavePictureQuality = findViewById(R.id.setting_SavePictureQuality);
        UpLoadPictureSize = findViewById(R.id.setting_UpLoadPictureSize);
        UpLoadPictureQuality = findViewById(R.id.setting_UpLoadPictureQuality);
        Screen_orientation = findViewById(R.id.setting_Screen_orientation);
        Template_image_CalculationDirection = findViewById(R.id.setting_Template_image_CalculationDirection);
        FTP_Port = findViewById(R.id.setting_FTP_Port);
        FTP_UserName = findViewById(R.id.setting_FTP_UserName);
        FTP_Password = findViewById(R.id.setting_FTP_Password);
        SocketRemoteIp = findViewById(R.id.setting_SocketRemoteIp);

        //显示当前设置
        SetDoubleClickTimes.setText(String.valueOf(MainActivity.SetDoubleClickTimes));
        SetDoubleClickTimesFroAlbumList.setText(String.valueOf(MainActivity.SetDoubleClickTimesFroAlbumList));
        SavePictureSize.setText(String.valueOf(MainActivity.SavePictureSize));
        SavePictureQuality.setText(String.valueOf(MainActivity.SavePictureQuality));
        UpLoadPictureSize.setText(String.valueOf(MainActivity.UpLoadPictureSize));
        UpLoadPictureQuality.setText(String.valueOf(MainActivity.UpLoadPictureQuality));
        // A checked switch means portrait; any stored value other than ORIENTATION_PORTRAIT shows
        // as unchecked, and saving then writes ORIENTATION_LANDSCAPE.
        Screen_orientation.setChecked(MainActivity.Screen_orientation == Configuration.ORIENTATION_PORTRAIT);
        // Only the value 1 shows as checked; saving writes back 1 or 0, so any other stored value
        // becomes 0.
        Template_image_CalculationDirection.setChecked(MainActivity.Template_image_CalculationDirection == 1);
        FTP_Port.setText(String.valueOf(MainActivity.FTP_Port));
        FTP_UserName.setText(MainActivity.FTP_UserName);
        FTP_Password.setText(MainActivity.FTP_Password);
        SocketRemoteIp.setText(MainActivity.SocketRemoteIp);

        Button save = findViewById(R.id.setting_save);
        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SaveSetting();
            }
        });

        //连接PC打印端，同Picture_View_Activity里的重新连接
        Button connect = findViewById(R.id.setting_connect);
        connect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the field directly, so the address is used even if save was never pressed;
                // an empty or all-blank entry stops here and nothing is stored.
                String ip = SocketRemoteIp.getText().toString().trim();
                if (ip.length() == 0) {
                    SmartToastUtils.showShort("请输入PC端地址。");
                    return;
                }
                MainActivity.SocketRemoteIp = ip;
                // Only this key is written here; the other fields keep their unsaved edits until
                // the save button is pressed.
                MainActivity.getSettings().edit().putString("SocketRemoteIp", ip).apply();
                //先断开旧的连接
                if (MainActivity.my_picture_transmission_AT != null) {
                    // cancel(true) interrupts a task that is still connecting; disSocket then
                    // queues the socket close behind any commands already waiting on the old
                    // writer thread and shuts that executor down, so the old task can send nothing
                    // more.
                    MainActivity.my_picture_transmission_AT.cancel(true);
                    MainActivity.my_picture_transmission_AT.disSocket();
                }
                // A new task is made each time because an AsyncTask instance can be executed only
                // once.
                MainActivity.my_picture_transmission_AT = new PictureTransmissionAsyncTask();
                MainActivity.my_picture_transmission_AT.SetRemoteIpAddress(MainActivity.SocketRemoteIp);
                MainActivity.my_picture_transmission_AT.execute();
                // OnReply also clears this on every ok reply, so the new link starts with no count
                // carried over from the old one.
                MainActivity.NetWorkErrorCount = 0;
            }
        });
    }

    private void SaveSetting() {
        NumberRefused = false;
        // Each numeric field passes its current static as the fallback, so a refused entry leaves
        // that setting as it was while the fields after it are still read.
        MainActivity.SetDoubleClickTimes = ReadNumber(SetDoubleClickTimes, MainActivity.SetDoubleClickTimes, "按钮防连击时间");
        MainActivity.SetDoubleClickTimesFroAlbumList = ReadNumber(SetDoubleClickTimesFroAlbumList, MainActivity.SetDoubleClickTimesFroAlbumList, "相册双击时间");
        MainActivity.SavePictureSize = ReadNumber(SavePictureSize, MainActivity.SavePictureSize, "拍照保存尺寸");
        MainActivity.SavePictureQuality = ReadNumber(SavePictureQuality, MainActivity.SavePictureQuality, "拍照保存质量");
        MainActivity.UpLoadPictureSize = ReadNumber(UpLoadPictureSize, MainActivity.UpLoadPictureSize, "上传照片尺寸");
        MainActivity.UpLoadPictureQuality = ReadNumber(UpLoadPictureQuality, MainActivity.UpLoadPictureQuality, "上传照片质量");
        MainActivity.Screen_orientation = Screen_orientation.isChecked() ? Configuration.ORIENTATION_PORTRAIT : Configuration.ORIENTATION_LANDSCAPE;
        MainActivity.Template_image_CalculationDirection = Template_image_CalculationDirection.isChecked() ? 1 : 0;
        MainActivity.FTP_Port = ReadNumber(FTP_Port, MainActivity.FTP_Port, "FTP端口");
        MainActivity.FTP_UserName = FTP_UserName.getText().toString();
        MainActivity.FTP_Password = FTP_Password.getText().toString();
        // Unlike the connect button, this path accepts and saves an empty address.
        MainActivity.SocketRemoteIp = SocketRemoteIp.getText().toString().trim();

        // All keys go into one editor, and apply() commits them together and writes them to disk
        // off the UI thread.
        SharedPreferences.Editor editor = MainActivity.getSettings().edit();
        editor.putInt("SetDoubleClickTimes", MainActivity.SetDoubleClickTimes);
        editor.putInt("SetDoubleClickTimesFroAlbumList", MainActivity.SetDoubleClickTimesFroAlbumList);
        editor.putInt("SavePictureSize", MainActivity.SavePictureSize);
        editor.putInt("SavePictureQuality", MainActivity.SavePictureQuality);
        editor.putInt("UpLoadPictureSize", MainActivity.UpLoadPictureSize);
        editor.putInt("UpLoadPictureQuality", MainActivity.UpLoadPictureQuality);
        editor.putInt("Screen_orientation", MainActivity.Screen_orientation);
        editor.putInt("Template_image_CalculationDirection", MainActivity.Template_image_CalculationDirection);
        editor.putInt("FTP_Port", MainActivity.FTP_Port);
        editor.putString("FTP_UserName", MainActivity.FTP_UserName);
        editor.putString("FTP_Password", MainActivity.FTP_Password);
        editor.putString("SocketRemoteIp", MainActivity.SocketRemoteIp);
        editor.apply();
        //FTP服务按新的端口、用户名和密码重新开始
        MainActivity.StopFtpServer();
        // Runs on every save, even when the port, user name and password are unchanged.
        MainActivity.StartFtpServer();
        // A refused field has already shown its own toast, so the saved message is skipped even
        // though the other settings were stored.
        if (!NumberRefused) {
            SmartToastUtils.showShort("设置已保存。");
        }
    }

    //空的或不是数字时提示，并保留原来的值
    private int ReadNumber(EditText edit, int old, String label) {
        try {
            // The text is trimmed first, so " 300 " gives 300. No range is checked, so zero and
            // negative values pass; an empty field, a non-digit or a number beyond int range
            // throws NumberFormatException.
            return Integer.parseInt(edit.getText().toString().trim());
        } catch (NumberFormatException e) {
            // Example: with old 300 and the text "abc", the toast names the label and 300, the
            // field is reset to "300", and 300 is returned.
            SmartToastUtils.showShort(label + "须填数字，保留原值" + old + "。");
            edit.setText(String.valueOf(old));
            NumberRefused = true;
            return old;
        }
    }
}
