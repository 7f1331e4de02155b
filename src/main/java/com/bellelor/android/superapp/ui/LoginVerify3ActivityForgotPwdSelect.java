package com.bellelor.android.superapp.ui;

/**
 * Two-choice dialog callback: the first choice is ignored, and the second opens the password-reset
 * step with the outer phone, the text in regist_step2_et2 and the error code given at
 * construction.
 */
class LoginVerify3ActivityForgotPwdSelect implements CommonSelectDialog.ISelectDialog {

	LoginVerify3Activity outer;

	int errorCode;
	
	LoginVerify3ActivityForgotPwdSelect(LoginVerify3Activity activity, int errorCode) {
		this.outer = activity;
		this.errorCode = errorCode;
	}

	public void first() {
		
	}

	public void second() {
		
		String text = this.outer.regist_step2_et2.getText().toString();
		this.outer.gotoLoginRestpsd2Activity(outer.phone, text, this.errorCode);
	}
}
