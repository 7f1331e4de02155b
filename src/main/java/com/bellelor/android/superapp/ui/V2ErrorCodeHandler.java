/*
 * Shows server error messages sent to it as V2ErrorCode objects in msg.obj. If the message has a
 * code and a text, the text appears as a long toast, except when the code is "CLT008". After the
 * toast, a chain of equality checks returns early for the listed codes. Codes that are not listed
 * reach the end of the method with the same result, so the toast is the only effect on every path.
 */
package com.bellelor.android.superapp.ui;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.bellelor.android.superapp.vo.V2ErrorCode;

public class V2ErrorCodeHandler extends Handler{
	/**
	 * Used only as the Context for the toast.
	 */
	private Context context;
	private String tag="V2ErrorCodeHandler";
	
	/**
	 * The implicit super() binds this Handler to the Looper of the constructing thread, so it must
	 * be built on a thread that has one, such as the main thread.
	 */
	public V2ErrorCodeHandler(Context context) {
		this.context=context;
	}
	@Override
	public void handleMessage(Message msg) {
		// The cast requires msg.obj to be a V2ErrorCode; any other type throws ClassCastException,
		// and a null obj makes the next line throw NullPointerException.
		V2ErrorCode v2ErrCode=(V2ErrorCode) msg.obj;
		// With a null code nothing is shown, even when a message text is present.
		if(v2ErrCode.getV2ErrCode()!=null){
			// For example, "CLT001" with a text shows a toast, "CLT008" with a text shows nothing,
			// and any code with a null text shows nothing.
			if(v2ErrCode.getErrMsg()!=null && !"CLT008".equals(v2ErrCode.getV2ErrCode())){
				Toast.makeText(context, v2ErrCode.getErrMsg().toString(),
						Toast.LENGTH_LONG).show();
			}
			// 已知错误码除提示外不做其他处理
			if(v2ErrCode.getV2ErrCode().equals("CLT000")){
				return ;
			}
			if(v2ErrCode.getV2ErrCode().equals("CLT001")){
				return ;
			}
			if(v2ErrCode.getV2ErrCode().equals("CLT002")){
				return ;
			}
			if(v2ErrCode.getV2ErrCode().equals("CLT003")){
				return ;
			}
			if(v2ErrCode.getV2ErrCode().equals("CLT004")){
				return ;
			}
			if(v2ErrCode.getV2ErrCode().equals("CLT005")){
				return ;
			}
			
			if(v2ErrCode.getV2ErrCode().equals("CLT006")){
				return ;
			}
			if(v2ErrCode.getV2ErrCode().equals("CLT007")){
				return ;
			}
			if(v2ErrCode.getV2ErrCode().equals("CLT008")){
				return ;
			}
			if(v2ErrCode.getV2ErrCode().equals("CLT009")){
				return ;
			}
			if(v2ErrCode.getV2ErrCode().equals("CLT010")){
				return ;
			}
			if(v2ErrCode.getV2ErrCode().equals("CLT011")){
				return ;
			}
			if(v2ErrCode.getV2ErrCode().equals("CLT012")){
				return ;
			}
			if(v2ErrCode.getV2ErrCode().equals("CLT013")){
				return ;
			}
			// Codes left out of this chain, such as CLT014, fall through to the end of the method,
			// which has the same outcome as returning here.
			if(v2ErrCode.getV2ErrCode().equals("CLT015")){
				return ;
			}
			if(v2ErrCode.getV2ErrCode().equals("CLT016")){
				return ;
			}
			if(v2ErrCode.getV2ErrCode().equals("CLT017")){
				return ;
			}
			if(v2ErrCode.getV2ErrCode().equals("CLT018")){
				return ;
			}
			if(v2ErrCode.getV2ErrCode().equals("CLT019")){
				return ;
			}
			if(v2ErrCode.getV2ErrCode().equals("CLT020")){
				return ;
			}
			if(v2ErrCode.getV2ErrCode().equals("CLT021")){
				return ;
			}
			if(v2ErrCode.getV2ErrCode().equals("CLT024")){
				return ;
			}
			if(v2ErrCode.getV2ErrCode().equals("CLT025")){
				return ;
			}
			if(v2ErrCode.getV2ErrCode().equals("CLT026")){
				return ;
			}
			if(v2ErrCode.getV2ErrCode().equals("CLT027")){
				return ;
			}
			if(v2ErrCode.getV2ErrCode().equals("CLT028")){
				return ;
			}
			if(v2ErrCode.getV2ErrCode().equals("CLT029")){
				return ;
			}
			if(v2ErrCode.getV2ErrCode().equals("CLT030")){
				return ;
			}
			if(v2ErrCode.getV2ErrCode().equals("CLT031")){
				return ;
			}
			if(v2ErrCode.getV2ErrCode().equals("CLT032")){
				return ;
			}
			if(v2ErrCode.getV2ErrCode().equals("CLT033")){
				return ;
			}
			if(v2ErrCode.getV2ErrCode().equals("CLT034")){
				return ;
			}
			if(v2ErrCode.getV2ErrCode().equals("CLT035")){
				return ;
			}
			if(v2ErrCode.getV2ErrCode().equals("CLT036")){
				return ;
			}
			if(v2ErrCode.getV2ErrCode().equals("CLT037")){
				return ;
			}
			if(v2ErrCode.getV2ErrCode().equals("CLT038")){
				return ;
			}
			if(v2ErrCode.getV2ErrCode().equals("CLT039")){
				return ;
			}
			if(v2ErrCode.getV2ErrCode().equals("CLT040")){
				return ;
			}
			if(v2ErrCode.getV2ErrCode().equals("CLT041")){
				return ;
			}
			if(v2ErrCode.getV2ErrCode().equals("CLT042")){
				return ;
			}
			if(v2ErrCode.getV2ErrCode().equals("CLT043")){
				return ;
			}
			if(v2ErrCode.getV2ErrCode().equals("CLT044")){
				return ;
			}
			if(v2ErrCode.getV2ErrCode().equals("CLT045")){
				return ;
			}
			if(v2ErrCode.getV2ErrCode().equals("CLT046")){
				return ;
			}
			if(v2ErrCode.getV2ErrCode().equals("CLT047")){
				return ;
			}
			if(v2ErrCode.getV2ErrCode().equals("CLT048")){
				return ;
			}
			if(v2ErrCode.getV2ErrCode().equals("CLT049")){
				return ;
			}
			if(v2ErrCode.getV2ErrCode().equals("CLT050")){
				return ;
			}
			if(v2ErrCode.getV2ErrCode().equals("CLT051")){
				return ;
			}
			if(v2ErrCode.getV2ErrCode().equals("CLT052")){
				return ;
			}
			if(v2ErrCode.getV2ErrCode().equals("CLT053")){
				return ;
			}
			if(v2ErrCode.getV2ErrCode().equals("CLT054")){
				return ;
			}
			if(v2ErrCode.getV2ErrCode().equals("CLT055")){
				return ;
			}
			// This is the last check; after it the method ends for any code.
			if(v2ErrCode.getV2ErrCode().equals("CLT151")){
				return ;
			}
		}
	}
}
