/*
 * Runs runtime permission requests with retry dialogs for subclasses. requestPermissions stores
 * the array and callback, and checkSelfPermissions asks only for those still denied, calling
 * onGranted at once if none are. The result handler shows a settings dialog when a denial can no
 * longer be asked again, or a re-ask dialog for other denials; the cancel button of either dialog
 * calls onDenied. Request code 200 is used both for the permission request and for the app
 * settings page, whose return reruns the check.
 */
package com.weltevia.driver.code.base;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.weltevia.driver.code.utils.IntentUtil;
import com.weltevia.driver.code.view.CustomDialog;

import java.util.ArrayList;
import java.util.List;

public class PermissionsActivity extends BaseActivity {

	/**
	 * Set by requestPermissions; the result handlers, the dialogs and onActivityResult with code
	 * 200 call it without a null check, so requestPermissions must run first.
	 */
	private OnPermissionsCallback callback;

	/**
	 * 检查是否拥有指定的所有权限
	 */
	private void checkSelfPermissions(String[] permissions) {
		List<String> requestPermissions = new ArrayList<>();
		for (String permission : permissions) {
			int ret = ContextCompat.checkSelfPermission(this, permission);
			if (ret == PackageManager.PERMISSION_DENIED) {
				//请求权限
				requestPermissions.add(permission);
			}
		}
		if(requestPermissions.size() > 0){
			ActivityCompat.requestPermissions(this, requestPermissions.toArray(new String[requestPermissions.size()]), 200);
		}else {
			callback.onGranted();
		}
	}
	/**
	 * 请求权限
	 *
	 * @param callback     请求回调
	 */
	public void requestPermissions(String[] all_ps,OnPermissionsCallback callback) {
		// Returns without requesting anything or calling back when the array is null or empty or
		// the callback is null.
		if(all_ps == null  || all_ps.length <=0 || callback == null) {
			new Exception("什么都不传,你逗我了?");
			return;
		}
		this.all_ps = all_ps;
		this.callback = callback;
		checkSelfPermissions(all_ps);
	}


	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		if(requestCode ==  200){
			List<String> requestPermissions = new ArrayList<>();
			if(grantResults != null){
				for(int i =0 ; i< grantResults.length;i++){
					if(grantResults[i] == PackageManager.PERMISSION_DENIED){
						// One denied permission that can no longer be asked for is enough to show
						// the settings dialog and stop, even if others were only denied.
						if (!ActivityCompat.shouldShowRequestPermissionRationale(this, permissions[i])) {
							//权限被拒绝，并且用户点击了不再提醒
							CustomDialogShow();
							return;
						}
						requestPermissions.add(permissions[i]);
					}
				}
				if(requestPermissions.size() > 0){
					CustomDialogShow1();
				}else {
					// An empty grantResults array leaves the list empty and also ends here.
					callback.onGranted();
				}
			}else {
				CustomDialogShow1();
			}
		}else {
			super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		}
	}
	/**
	 * Last requested array, kept so the check can be rerun from the re-ask dialog and after
	 * returning from settings.
	 */
	private  String[] all_ps;
	@Override
	protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
		if(requestCode == 200) {
			// 从应用设置页返回后重新检查权限
			checkSelfPermissions(all_ps);
		}else {
			super.onActivityResult(requestCode, resultCode, data);
		}
	}

	public void initPermissions(){
		{
			Activity activity = this;
			// Eight permissions; onGranted does nothing, so a full grant is silent and only a
			// denial shows a toast.
			String[] strings = { Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,Manifest.permission.ACCESS_LOCATION_EXTRA_COMMANDS
					, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE
					, Manifest.permission.CAMERA, Manifest.permission.READ_PHONE_STATE
					, Manifest.permission.CALL_PHONE};
			requestPermissions(strings, new OnPermissionsCallback() {
				@Override
				public void onGranted() {
				}
				@Override
				public void onDenied() {
					Toast.makeText(activity, "权限授权失败", Toast.LENGTH_SHORT).show();
				}
			});
		}
	}

	private void CustomDialogShow() {
		Activity activity = this;
		CustomDialog.showDialog(activity, "权限提示"
				, "当前缺少部分权限，以便功能正常使用。是否现在去设置？", "现在就去", "取消", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Opens app settings with code 200, so onActivityResult rechecks the
						// permissions on return.
						IntentUtil.appSetting(activity,200);
						dialog.dismiss();
					}
				}, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						callback.onDenied();
						dialog.dismiss();
					}
				});
	}
	private void CustomDialogShow1() {
		CustomDialog.showDialog(this, "权限提示"
				, "当前缺少部分权限，以便功能正常使用。是否重新授权？", "重新授权", "取消", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						checkSelfPermissions(all_ps);
						dialog.dismiss();
					}
				}, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						callback.onDenied();
						dialog.dismiss();
					}
				});
	}

	public interface OnPermissionsCallback {
		/**
		 * 权限已授予
		 */
		void onGranted();

		/**
		 * 权限被拒绝
		 */
		void onDenied();
	}

}
