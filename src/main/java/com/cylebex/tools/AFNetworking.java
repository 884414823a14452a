/*
 * Wraps one shared xUtils HttpUtils client so screens can send form POSTs or query-string GETs and
 * get the raw response text back through the Response callback. It also turns image paths into
 * full URLs for ImageLoader. A request goes through these steps in order: the caller's map becomes
 * RequestParams, an app-wide progress dialog is optionally shown through MyApplication, and the
 * request is sent asynchronously. Either callback then dismisses the dialog before passing the
 * result on. post also writes the logged-in user's fields into the map, while postCustom and
 * getCustom send the map exactly as given.
 */
package com.cylebex.tools;

import android.content.Context;
import android.util.Log;
import android.widget.ImageView;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.yan.core.ImageLoader;
import com.dalnonix.bean.LoginResult;
import com.cylebex.MyApplication;

import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;

public class AFNetworking {
    /**
     * Created eagerly when the class loads, so every getInstance caller shares this object and its
     * single HttpUtils.
     */
    static AFNetworking afNetworking=new AFNetworking();
    HttpUtils httpUtils=new HttpUtils();
    private AFNetworking(){
    }
    public static AFNetworking getInstance(){
        return afNetworking;
    }
    /**
     * A path that does not start with "http" is treated as a relative name and gets the server's
     * upload-image base prepended. Because "https" also starts with "http", such URLs pass through
     * unchanged. A null uri becomes an empty string first, so it resolves to the bare base path
     * instead of throwing.
     */
    public void dispaly(Context context,ImageView iv,String uri,int failImg){
        if(uri==null){
            uri="";
        }
        if(!uri.startsWith("http")){
            uri="http://www.app-server.example/file/uploadImage/"+uri;
        }
        ImageLoader.getInstance().displayImage(uri, iv);
    }
    public void dispaly(ImageView iv,String uri,int failImg){
        dispaly(null, iv, uri, failImg);
    }

    /**
     * success receives the response body as text; error receives the HttpException's toString
     * form, not the server's message.
     */
    public interface Response{
        void success(String resultStr);
        void error(String msg);
    }
    public void post(String url,Map<String, String> map,final Response response ){
        post(url,map,response,false);
    }
    /**
     * When a user is logged in, this writes orgId, userId and mobile into the caller's map,
     * overwriting any keys already there. The map must therefore be mutable, and the caller will
     * see these entries after the call.
     */
    public void post(String url,Map<String, String> map,final Response response,boolean showDialog){
        LoginResult.Inner user=MyApplication.getInstance().user;
        if(user!=null){
            map.put("orgId", user.orgId+"");
            map.put("userId", user.userId+"");
            map.put("mobile", user.mobile);
        }
        RequestParams p=new RequestParams();
        Iterator<Entry<String, String>> iter = map.entrySet().iterator(); 
        while (iter.hasNext()) { 
            Entry<String, String> entry = iter.next(); 
            p.addBodyParameter(entry.getKey(),entry.getValue());
        } 
        // The dialog is shown only on request, but both callbacks call dismissDialog whether or
        // not it was shown.
        if(showDialog){
        MyApplication.getInstance().showDialog();
        }
        httpUtils.send(HttpRequest.HttpMethod.POST,url,p,new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException arg0, String arg1) {
                MyApplication.getInstance().dismissDialog();
                response.error(arg0.toString());
                Log.d("AFNetworking:errorMsg:",arg1);
            }
            @Override
            public void onSuccess(ResponseInfo<String> e) {
                MyApplication.getInstance().dismissDialog();
                Log.d("AFNetworking",e.result);
                // An exception thrown by the caller's success handler stops here and goes no
                // further.
                try{
                    response.success(e.result);
                }catch(Exception e2){
                }
                
            }
        });
    }
    /**
     * Same flow as post but with no user fields added and no catch around the success handler.
     */
    public void postCustom(String url,Map<String, String> map,final Response response,boolean showDialog){
        RequestParams p=new RequestParams();
        Iterator<Entry<String, String>> iter = map.entrySet().iterator(); 
        while (iter.hasNext()) { 
            Entry<String, String> entry = iter.next(); 
            p.addBodyParameter(entry.getKey(),entry.getValue());
        } 
        if(showDialog){
        MyApplication.getInstance().showDialog();
        }
        httpUtils.send(HttpRequest.HttpMethod.POST,url,p,new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException arg0, String arg1) {
                MyApplication.getInstance().dismissDialog();
                response.error(arg0.toString());
            }
            @Override
            public void onSuccess(ResponseInfo<String> e) {
                MyApplication.getInstance().dismissDialog();
                response.success(e.result);
            }
        });
    }
    /**
     * Sends the map entries as query-string parameters on a GET instead of as body fields.
     */
    public void getCustom(String url,Map<String, String> map,final Response response,boolean showDialog){
        RequestParams p=new RequestParams();
        Iterator<Entry<String, String>> iter = map.entrySet().iterator(); 
        while (iter.hasNext()) { 
            Entry<String, String> entry = iter.next(); 
            p.addQueryStringParameter(entry.getKey(),entry.getValue());
        } 
        if(showDialog){
        MyApplication.getInstance().showDialog();
        }
        httpUtils.send(HttpRequest.HttpMethod.GET,url,p,new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException arg0, String arg1) {
                MyApplication.getInstance().dismissDialog();
                response.error(arg0.toString());
            }
            @Override
            public void onSuccess(ResponseInfo<String> e) {
                MyApplication.getInstance().dismissDialog();
                response.success(e.result);
            }
        });
    }
}
