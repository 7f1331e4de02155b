/*
 * Exposes four Cordova actions for image work: scaling a file to a bounded size, saving a local
 * file, a remote URL or base64 data to the device album, and opening a full-screen image viewer.
 * execute unwraps each call into a wrapped callback and routes it to one handler, and every
 * handler answers the JS side through one of the OK or ERROR helpers at the bottom. Resizing keeps
 * the callback and output folder in fields, because a crop flow finishes later through
 * onActivityResult and the CropHandler methods. Saving to the album runs on the Cordova thread
 * pool, so its result arrives after execute has already returned true.
 */
package com.bellelor.ph.cordova.plugin;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.annotation.NonNull;
import android.util.Base64;
import android.util.Log;

import com.hp.belderia.BeldeRia;
import com.hp.belderia.domain.Download;
import com.hp.belderia.service.IDownloadManager;
import com.hp.belderia.utils.ImageCompressUtil;
import com.hp.belderia.utils.SocialJsonUtil;
import com.sina.weibo.sdk.utils.LogUtil;
import com.belderia.android.graphics.BitmapTools;
import com.belderia.android.lang.FileTools;
import com.bellelor.mos.atmobile.uiwidget.ImageShowActivity;
import com.bellelor.ph.utils.ImageUtil;
import com.pelverix.android.common2.lang.StringUtils;
import com.pelverix.android.common2.storage.SmartStorageManager;
import com.pelverix.android.log.LogUtils;
import com.pelverix.cordova.CallbackContext;
import com.pelverix.cordova.LoganCordovaManager;
import com.pelverix.permission.PermissionListener;
import com.pelverix.permission.PermissionsUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.Date;
import java.util.UUID;

import org.apache.cordova.CordovaActivity;
import org.apache.cordova.CordovaPlugin;
import org.apache.cordova.PluginResult;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements CropHandler so that the shared crop helper can report a finished, failed or cancelled
 * crop back to this plugin.
 */
public class YumMedia extends CordovaPlugin implements
		ImageUtil.CropHandler {

    /**
     * Request code for launching the image viewer; onActivityResult forwards every code, this one
     * included, to the crop helper.
     */
    private static final int REQ_CODE_SEARCHLIST = 1001;

    public static final String COMMAND_RESIZEIMAGE            = "resizeImage";
    public static final String COMMAND_PHOTOTOABUM            = "photoToAlbum";
    public static final String COMMAND_BASE64_PHOTOTOABUM            = "base64PhotoToAlbum";
    public static final String COMMAND_GALLERY            = "gallery";

	public static final String PARAM_height       = "height";
	public static final String PARAM_width        = "width";
	public static final String PARAM_path         = "path";
	public static final String PARAM_photoFile    = "photoFile";

	public static final String PARAM_OPTION    = "option";

	private String tag = "YumMedia";

	/**
	 * Callback for the current resize call, kept so that onPhotoCropped and onCropFailed can
	 * answer it; only resizeImage assigns it, and a later resize replaces it.
	 */
	private CallbackContext mCallbackContext;
	
	/**
	 * Output folder for resized images, set by resizeImage and read again by onPhotoCropped when
	 * it saves a cropped bitmap.
	 */
	private String resizeImagePath;

	/**
	 * Action names match case-insensitively, so "ResizeImage" reaches resizeImage.
	 */
	@Override
	public boolean execute(String action, JSONArray data,
			org.apache.cordova.CallbackContext callbackContext) throws JSONException {
        try {
            // Records the call with the logging manager before any dispatch, so unknown actions
            // are recorded too.
            LoganCordovaManager.getInstance().beforeCordovaExecute(callbackContext.toString(), action, data, "belderia.media");
			// This local wrapper is separate from the mCallbackContext field; only resizeImage
			// copies it into the field.
			CallbackContext mCallbackContext = new CallbackContext(callbackContext);
			LogUtils.i("applog","------YumMedia,action="+action);
			if (YumMedia.COMMAND_RESIZEIMAGE.equalsIgnoreCase(action)) {
				return resizeImage(data, mCallbackContext);
			}
			else if (YumMedia.COMMAND_PHOTOTOABUM.equalsIgnoreCase(action)) {
				return photoToAlbum(data, mCallbackContext);
			}
			else if (YumMedia.COMMAND_GALLERY.equalsIgnoreCase(action)) {
				return gallery(data, mCallbackContext);
			}
			else if (YumMedia.COMMAND_BASE64_PHOTOTOABUM.equalsIgnoreCase(action)) {
				return base64PhotoToAlbum(data, mCallbackContext);
			}
        } catch (Throwable t) {
            t.printStackTrace();
        }

		// Unknown actions, and any handler that throws instead of returning, fall through to the
		// base CordovaPlugin.execute, which returns false.
		return super.execute(action, data, callbackContext);
	}

	/**
	 * data[0] must be a JSON object string; it is parsed and reserialised so that malformed input
	 * throws here and is reported as an error.
	 */
	private boolean gallery(JSONArray data, CallbackContext callbackContext) {
		try {
			Log.e(tag, "gallery:" + data.getString(0) + "  " + callbackContext);

            CordovaActivity activity = (CordovaActivity) cordova.getActivity();
            JSONObject jsonObject = new JSONObject(data.getString(0));
			// Registers this plugin for activity results both before and after the launch, so the
			// viewer's result comes back to onActivityResult.
			cordova.setActivityResultCallback(YumMedia.this);
            Intent intent = new Intent(cordova.getActivity(), ImageShowActivity.class);
            intent.putExtra(PARAM_OPTION,jsonObject.toString());

            cordova.startActivityForResult((CordovaPlugin) YumMedia.this, intent, REQ_CODE_SEARCHLIST);
			cordova.setActivityResultCallback(YumMedia.this);
			
			// Success goes back as soon as the viewer is started, without waiting for it to close.
			galleryOK(callbackContext);
		} catch (Exception e) {
			e.printStackTrace();
			resultERROR(callbackContext);
		}
			
		
		return true;
		
	}

	/**
	 * Resizes the image at "path" to at most width by height and writes it under resizeimages with
	 * a timestamped name. "width" and "height" must be JSON integers; the casts throw
	 * ClassCastException for doubles or strings, and that exception is logged and reported to the
	 * JS callback as an error.
	 */
	private boolean resizeImage(JSONArray data, CallbackContext callbackContext) {
		mCallbackContext = callbackContext;
        int srcType = 0;
        CordovaActivity activity = (CordovaActivity) this.cordova.getActivity();
        try {
            // Reads the stored "SrcType" property; if it is missing, empty or not a number, the
            // parse is skipped or caught and srcType stays 0.
            String cameraSrcType = SmartStorageManager.readProperty("SrcType", activity);
            if (StringUtils.isNotEmpty(cameraSrcType)) {
                srcType = Integer.valueOf(cameraSrcType).intValue();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

		try {
			Log.e(tag, "resizeImage:" + data.getString(0) + "  " + callbackContext);

            // Root of the external directory with a trailing slash; it is returned to JS as
            // sourceRoot, not used to read the input file.
            final String sourcePath = FileTools.getExternalDir(this.cordova.getActivity(), null, 0) + "/";
            LogUtil.e(tag, "sourcePath:" + sourcePath);
            resizeImagePath = FileTools.getExternalDir(this.cordova.getActivity(),"resizeimages",0);
            JSONObject jsonObject = new JSONObject(data.getString(0));

            String path = (String) jsonObject.get(PARAM_path);
            if (path != null && !path.equals("")) {
                LogUtil.e(tag, "path1:" + path);
                path = path.replace("file://", "");

            }
            Integer width = (Integer) jsonObject.get(PARAM_width);
            Integer height = (Integer) jsonObject.get(PARAM_height);

            if (path != null && width != null && height != null) {
                String fileName = "";

                // Keeps the extension from the last dot, or ".jpg" when there is none;
                // "/sdcard/a.png" yields ".png".
                if (path.lastIndexOf(".") >= 0) {
                    fileName = path.substring(path.lastIndexOf("."));
                } else {
                    fileName = ".jpg";
                }
                // Prefixes the current time in milliseconds, giving names such as "<millis>.png",
                // so repeated resizes of one file don't overwrite each other.
                fileName = new Date().getTime() + fileName;
                LogUtil.e(tag, "fileName:" + fileName);
                // Stored SrcType values 0, 1 and 2 all take this branch, which scales and saves on
                // the calling thread.
                if(srcType == 1 || srcType==0 || srcType==2) {
                    LogUtil.e(tag, "path:" + path);
                    // scale the image down to the requested size and save it under resizeimages
                    Bitmap bitmap = ImageCompressUtil.compressBySize(path, width, height);

                    if (bitmap != null) {
                        Log.e(tag, "resizeImagePath:" + resizeImagePath);

                        String newPath = ImageCompressUtil.saveImg(bitmap, resizeImagePath, fileName);

                        // Success reports sourcePath and the generated file name; the path
                        // returned by saveImg is not checked.
                        resizeImageOK(callbackContext, sourcePath, fileName);
                    } else {
                        resultERROR(callbackContext);
                    }
                } else if (srcType ==0 || srcType ==2) {
                    // Crop route: the helper keeps size, root and file name, and onPhotoCropped
                    // gets them back when the crop activity returns.
                    ImageUtil.getCropHelperInstance().setWidth(width);
                    ImageUtil.getCropHelperInstance().setHeight(height);
                    ImageUtil.getCropHelperInstance().setSourcePath(sourcePath);
                    ImageUtil.getCropHelperInstance().setFileName(fileName);
                    Intent intent = ImageUtil.getCropHelperInstance().buildGalleryIntent();
                    cordova.startActivityForResult(this, intent, 0);
                    cordova.setActivityResultCallback(this);
                }
            } else {
                // A null path, width or height sends an error and makes execute return false.
                resultERROR(callbackContext);
                return false;
            }
        } catch (Exception e) {
            e.printStackTrace();
            resultERROR(callbackContext);
        }

	return true;
	
	}
	
	/**
	 * Suppresses lint API-level warnings for this method.
	 */
	@SuppressLint("NewApi")
	private boolean photoToAlbum(final JSONArray data,
			final CallbackContext callbackContext) {
		// Stays "" if data[0] can't be parsed; "" is not an http URL, so the local branch runs and
		// reports the error when it parses again.
		String photoFile = "";
		try {
			JSONObject jsonObject = new JSONObject(data.getString(0));
			photoFile = (String) jsonObject.get(PARAM_photoFile);
			Log.e(tag, "photoToAlbum:" + data.getString(0) + "  " + callbackContext);
		} catch (JSONException e) {
			e.printStackTrace();
		}
			//当地址为网络地址动态保存图片到手机
		final String finalPath = photoFile;
		if(finalPath != null && (finalPath.startsWith("http://") || finalPath.startsWith("https://")) ){
			try {
				final IDownloadManager downloadMgr = (IDownloadManager) BeldeRia.singleton().getServiceLocator().lookupService("DOWNLOAD_SERVICE");
				final CordovaActivity activity = (CordovaActivity) this.cordova.getActivity();
				final String downloadDir = FileTools.getExternalDir(activity,"downloads", 0);
				// The download is always saved with a random ".jpg" name, whatever type the remote
				// file has.
				final String fileName = UUID.randomUUID().toString() +".jpg";
				cordova.getThreadPool().execute( new Runnable() {
					public void run() {
						final int position_now = 0;
						// The listener gets each status change; only statuses 3, 4 and 5 send a
						// result, so other updates leave the JS call pending.
						downloadMgr.download(finalPath, downloadDir, new IDownloadManager.DownloadListener(){
							@Override
							public void onDownloadStatusUpdated(
									Download download) {
								int change = download.getStatus();
									
								
					            if(download.getStatus() == 3) {//下载完成处理存本地相册
					            	
					            	LogUtils.i("applog","------下载完成,网址："+download.getUrl()+",路径"+download.getPath());
					            	LogUtils.i("applog","------position,"+position_now);
					            	
					            	// Copies the finished download into the album; the boolean
					            	// decides between success and error.
					            	boolean isSuccess = BitmapTools.photoToAlbum(activity, download.getPath());
					            	if (isSuccess) {
					            		photoToAlbumOK(callbackContext);
					            	} else {
					            		resultERROR(callbackContext);
					            	}

					            } 
					            
					            if(download.getStatus() == 4) {//下载失败
					            	
					            	LogUtils.i("applog","------下载失败,网址："+download.getUrl());
					            	LogUtils.i("applog","------position,"+position_now);
					            	resultERROR(callbackContext);
					            }
					            
					            if(download.getStatus() == 5) {//下载终止
					            	
					            	LogUtils.i("applog","------下载终止,网址："+download.getUrl());
					            	LogUtils.i("applog","------position,"+position_now);
					            	resultERROR(callbackContext);
					            }
							}
						
						}, fileName, true, null, 2);
						
					}
				});
				
				
			}catch (Exception e) {
				resultERROR(callbackContext);
				e.printStackTrace();
			}
			
			
			
		} else {
            // Reads photoFile from data again inside the task, so the path used there does not
            // depend on the outer parse.
            BeldeRia.singleton().getServiceLocator();
            final CordovaActivity activity = (CordovaActivity) this.cordova.getActivity();
            cordova.getThreadPool().execute(new Runnable() {
                public void run() {
                    try {
                        JSONObject jsonObject1 = new JSONObject(data.getString(0));
                        String photoFile = (String) jsonObject1.get(PARAM_photoFile);
                        boolean isSuccess = BitmapTools.photoToAlbum(activity, photoFile);
                        if (isSuccess) {
                            photoToAlbumOK(callbackContext);
                        } else {
                            resultERROR(callbackContext);
                        }
                    } catch (Exception e) {
                        resultERROR(callbackContext);
                        e.printStackTrace();
                    }

                }
            });
		}

		return true;
	}

    /**
     * data[0] is a string with a prefix before its first comma and base64 image data after it; the
     * work runs on the thread pool, and execute returns true at once.
     */
    private boolean base64PhotoToAlbum(final JSONArray data,
                                       final CallbackContext callbackContext) {
        LogUtils.i("base64PhotoToAlbum","------base64PhotoToAlbum,");
        final CordovaActivity activity = (CordovaActivity) this.cordova.getActivity();
        // With storage write permission already granted the image is decoded straight away;
        // otherwise permission is requested first.
        if(PermissionsUtil.hasPermission(this.cordova.getContext(), "android.permission.WRITE_EXTERNAL_STORAGE")){
            cordova.getThreadPool().execute( new Runnable() {
                public void run() {
                    try {
                        // Takes the part after the first comma, so "prefix,AAAA" gives "AAAA";
                        // input without a comma throws, is caught, and is reported as an error.
                        String decode = data.getString(0).split(",")[1];
                        byte[] bytes = Base64.decode(decode, Base64.DEFAULT);
                        Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
                        boolean isSuccess = BitmapTools.photoToAlbum(activity, bitmap);
                        if (isSuccess) {
                            photoToAlbumOK(callbackContext);
                        } else {
                            resultERROR(callbackContext);
                        }
                    }catch (Exception e) {
                        resultERROR(callbackContext);
                        e.printStackTrace();
                    }
                }
            });
        }else {
            // After a grant, the same decode-and-save steps run as in the branch above;
            // permissionDenied has an empty body.
            PermissionsUtil.requestPermission(this.cordova.getContext(), 172800000L, new PermissionListener() {
                @Override
                public void permissionGranted(@NonNull String[] permission) {
                    cordova.getThreadPool().execute( new Runnable() {
                        public void run() {
                            try {
                                String decode = data.getString(0).split(",")[1];
                                byte[] bytes = Base64.decode(decode, Base64.DEFAULT);
                                Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
                                boolean isSuccess = BitmapTools.photoToAlbum(activity, bitmap);
                                if (isSuccess) {
                                    photoToAlbumOK(callbackContext);
                                } else {
                                    resultERROR(callbackContext);
                                }
                            }catch (Exception e) {
                                resultERROR(callbackContext);
                                e.printStackTrace();
                            }
                        }
                    });

                }

                @Override
                public void permissionDenied(@NonNull String[] permission) {

                }
            }, "android.permission.WRITE_EXTERNAL_STORAGE");
        }

        return true;
    }

    /**
     * Copies oldPath to newPath byte for byte; if oldPath does not exist, nothing is written and
     * no error is raised.
     */
    public void copyFile(String oldPath, String newPath) {
        try {
            int byteread = 0;
            File oldfile = new File(oldPath);
            if (oldfile.exists()) { //文件存在时
                InputStream inStream = new FileInputStream(oldPath); //读入原文件
                FileOutputStream fs = new FileOutputStream(newPath);
                // Copies in 1444-byte chunks, writing only the byteread bytes each read returns,
                // so the last, shorter chunk is copied exactly.
                byte[] buffer = new byte[1444];
                while ( (byteread = inStream.read(buffer)) != -1) {
                    fs.write(buffer, 0, byteread);
                }
                inStream.close();
                fs.close();
            }
        }
        catch (Exception e) {
            System.out.println("复制单个文件操作出错");
            e.printStackTrace();

        }
    }
	
	/**
	 * Sends {content:{sourceRoot, relativePath:"resizeimages/"+fileName}, message:"", result:0};
	 * with a null callback nothing is sent.
	 */
	private void resizeImageOK(CallbackContext callbackContext,String sourcePath,String fileName){
		if (callbackContext != null) {
			JSONObject results = new JSONObject();
			try {
				JSONObject inside = new JSONObject();
				inside.put("sourceRoot", sourcePath);
				inside.put("relativePath", "resizeimages/"+fileName);

				results.put("content", inside);
				results.put("message", "");
				results.put("result", 0);
			} catch (JSONException e) {
				e.printStackTrace();
			}

			PluginResult result = new PluginResult(PluginResult.Status.OK,results);
			callbackContext.sendPluginResult(result);

		}

	}
	
    /**
     * Success payload built by SocialJsonUtil with code 0, "success" and an empty object;
     * galleryOK sends the same payload.
     */
    private void photoToAlbumOK(CallbackContext callbackContext) {
        if (callbackContext != null) {
            PluginResult result = new PluginResult(PluginResult.Status.OK, SocialJsonUtil.toJSONObject(
                    this.cordova.getActivity(), 0, "success", new JSONObject()));
            callbackContext.sendPluginResult(result);
        }
    }

	private void galleryOK(CallbackContext callbackContext) {
    	if (callbackContext != null) {
            PluginResult result = new PluginResult(PluginResult.Status.OK, SocialJsonUtil.toJSONObject(
                    this.cordova.getActivity(), 0, "success", new JSONObject()));
            callbackContext.sendPluginResult(result);
        }
    }
    
    /**
     * Error payload built with code -1 and "error", sent with ERROR status; used by every failure
     * path in this class.
     */
    private void resultERROR(CallbackContext callbackContext) {
		if (callbackContext != null) {
            PluginResult result = new PluginResult(PluginResult.Status.ERROR,
                    SocialJsonUtil.toJSONObject(this.cordova.getActivity(),
                            -1, "error", new JSONObject()));
            callbackContext.sendPluginResult(result);
		}
	}

	/**
	 * Hands every request code and result to the crop helper, with this plugin as the handler for
	 * its callbacks.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);

		LogUtil.e(tag,"onActivityResult:"+requestCode+"  "+resultCode);
        ImageUtil.getCropHelperInstance().sethandleResultListerner(YumMedia.this,requestCode,resultCode,intent);
	}

	/**
	 * Codes 127 and 128 are handled the same way: the bitmap is saved under resizeImagePath and
	 * success is reported even if saving threw; any other code sends nothing.
	 */
	@Override
	public void onPhotoCropped(Bitmap photo, int requestCode,String sourcePath,String fileName) {
		if (requestCode == 127) {
				try {
					String newPath = ImageCompressUtil.saveImg(photo,resizeImagePath,fileName);
					LogUtil.e(tag,"newPath:"+newPath);
				} catch (Exception e) {
					e.printStackTrace();
				}
				resizeImageOK(mCallbackContext,sourcePath,fileName);
            } else if (requestCode == 128) {


				try {
					String newPath = ImageCompressUtil.saveImg(photo,resizeImagePath,fileName);
					LogUtil.e(tag,"newPath2:"+newPath);
				} catch (Exception e) {
					e.printStackTrace();
				}
				resizeImageOK(mCallbackContext,sourcePath,fileName);
        }
	}

	/**
	 * Answers the stored resize callback, not the callback of whatever call came last.
	 */
	@Override
	public void onCropFailed(String errorMsg) {
        resultERROR(mCallbackContext);
	}

    /**
     * A cancelled crop sends no result to JS.
     */
    @Override
    public void onCropCancel() {

    }

    /**
     * Supplies the crop helper with the Cordova activity.
     */
    @Override
    public Activity getContext() {
        CordovaActivity activity = (CordovaActivity) this.cordova.getActivity();
        return activity;
    }

    @Override
    public void onDestroy() {
        LogUtil.e(tag,"onDestroy");
    }
}
