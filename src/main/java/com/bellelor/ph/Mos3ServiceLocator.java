/*
 * Service locator that, on construction, registers six services under fixed string keys, each
 * built with the given context. Every registration sits in its own try block. A service whose
 * constructor or registration throws is skipped after its stack trace is printed, and the
 * remaining services still register.
 */
package com.bellelor.ph;

import com.hp.belderia.IContextable;
import com.hp.belderia.service.DefaultServiceLocator;
import com.hp.belderia.service.impl.BeldeRiaAlipayManager;
import com.hp.belderia.service.impl.BeldeRiaDownloadManager;
import com.hp.belderia.service.impl.BeldeRiaUIManager;
import com.hp.belderia.service.impl.BeldeRiaUtilManager;
import com.hp.belderia.service.impl.TencentWeiXinService;
import com.bellelor.ph.services.KFCUIManager;

public class Mos3ServiceLocator extends DefaultServiceLocator{

	public Mos3ServiceLocator(IContextable context){
		try{
			registerService("DOWNLOAD_SERVICE",new BeldeRiaDownloadManager(context));
		}catch (Exception e) {
			e.printStackTrace();
		}
		try {
			registerService("UI_SERVICE", new BeldeRiaUIManager(context));
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		try {
			registerService("TENCENT_WEIXIN_SERVICE", new TencentWeiXinService(context));
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		try {
			registerService("SMARTMOBILEALIPAY_MANAGER", new BeldeRiaAlipayManager(context));
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		try {
			// The only service here from this app's own package; the others come from the belderia
			// packages.
			registerService("KFCUI_SERVICE", new KFCUIManager(context));
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		try{
			registerService("SMARTMOBILEUTIL_MANAGER",new BeldeRiaUtilManager(context));
		}catch(Exception e){
			e.printStackTrace();
		}
	}
}
