/*
 * Downloads an XML feed of apps on a background task and builds a shared static list of PhotoInfo
 * entries, fetching each entry's icon over HTTP while parsing. start stores the context and checks
 * the network; only when connected does it run AppListTask, whose background step calls parseFeed
 * with a URL built from FrameUtils' app name and package name. parseFeed walks pull-parser events:
 * an apps start tag replaces the list, an app start tag begins a new entry, the child tags fill in
 * its icon, label and url, and the app end tag appends it. When reading a child tag throws, the
 * entry gets this app's own launcher icon, name or store link instead.
 */
package com.mivetec;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.util.Log;

import com.valentinesdayphotoframesnew.R;

import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

public class AppListLoader 
{	
    private XmlPullParser parser = null;
    private  XmlPullParserFactory parserFactory;
    private URL url ;
    private URLConnection connection ;
    private InputStreamReader reader;
	private int eventType;
	/**
	 * Static and replaced at each apps start tag, so it stays null until the first feed reaches
	 * that tag.
	 */
	public static List<PhotoInfo> apps;
	private PhotoInfo currentApp;
	private String tagName;
	private Bitmap bitmap;
	private String iconUrl;
	private String appsTag;
	private String appTag;
	private String iconUrlTag;
	private String appNameTag;
	private String appUrlTag;
	private Context context;
	/**
	 * Set at the apps end tag so the loop can stop before END_DOCUMENT.
	 */
	private boolean done=false;
    private Boolean connected = false;
    /**
     * Decodes the response body straight into a Bitmap; on any exception it returns whatever the
     * shared bitmap field last held, which is null before the first successful download.
     */
    private Bitmap downloadBitmap(String url) 
    {
        try 
        {
        	URL aURL = new URL(url);
            HttpURLConnection conn = (HttpURLConnection)aURL.openConnection();
            bitmap = BitmapFactory.decodeStream(conn.getInputStream());
            conn.disconnect();
            return bitmap;
        } catch (Exception e) {        
        }
        return bitmap;
    }
	
	/**
	 * The context stored here is the one the background task later passes to parseFeed. With no
	 * network nothing runs, and apps keeps its previous value.
	 */
	public void start(Context c){
		context=c;
        connected = FrameUtils.isNetworkAvailable(context);
      
        if(connected){            
        	// The single empty string is never read; the feed address is built inside the task.
        	new AppListTask().execute(new String[]{""});            
        }   
            
	}
	public void parseFeed(Context context,String address)
    {
        try 
        {     
        	// Reset so that a second call to parseFeed parses again instead of exiting at once.
        	done=false;
        	appsTag="apps";
    	    appTag="app";
    	    iconUrlTag="iconurl";
    	    appNameTag="appname";
    	    appUrlTag="appurl";
        	Log.i("Parsing:","Connecting to website");
        	parserFactory = XmlPullParserFactory.newInstance();
            parserFactory.setNamespaceAware(true);
            parser = parserFactory.newPullParser();           
            url = new URL(address);
            connection = url.openConnection();       			
            connection.setUseCaches(false);
            connection.setConnectTimeout(30000); 
            reader = new InputStreamReader(connection.getInputStream());
            parser.setInput(reader);
            Log.i("Parsing:","start parsing");  
            eventType = parser.getEventType();
            while (eventType != XmlPullParser.END_DOCUMENT&&!done){
            	switch (eventType){
            	case XmlPullParser.START_TAG:
            		try{
            			tagName = parser.getName();
	    				if(tagName.equalsIgnoreCase(appsTag)){
	    					apps=new ArrayList<PhotoInfo>();
	    				}else if(tagName.equalsIgnoreCase(appTag)){
	    					currentApp= new PhotoInfo();
	    				}else if(tagName.equalsIgnoreCase(iconUrlTag)){
	    					// nextText reads the element's text and leaves the parser on its end
	    					// tag, so the END_TAG case never sees iconurl, appname or appurl.
	    					iconUrl=parser.nextText();
	    					// The icon download runs inline on the background thread, one HTTP
	    					// request per iconurl element, before parsing continues.
	    					currentApp.setBitmap(downloadBitmap(iconUrl));
	    				}else if(tagName.equalsIgnoreCase(appNameTag)){
	    					currentApp.setLabel(parser.nextText());
	    				}else if(tagName.equalsIgnoreCase(appUrlTag)){
	    					currentApp.setUrl(parser.nextText());
	    				}
            		}catch(Exception e){
            			// Fall back to this app's own icon, name and store link
            			if(tagName.equalsIgnoreCase(appsTag)){
        					apps=new ArrayList<PhotoInfo>();
        				}else if(tagName.equalsIgnoreCase(appTag)){
        					currentApp = new PhotoInfo();
        				}else if(tagName.equalsIgnoreCase(iconUrlTag)){
        					currentApp.setBitmap(BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_launcher));
        				}else if(tagName.equalsIgnoreCase(appNameTag)){
        					currentApp.setLabel(context.getResources().getString(R.string.app_name));
        				}else if(tagName.equalsIgnoreCase(appUrlTag)){
        					 currentApp.setUrl("market://details?id="+context.getPackageName());
        				}
        			}
                    break;
                    
                case XmlPullParser.END_TAG:
                	// If getName returns null, tagName keeps the name from the previous tag.
                	if (parser.getName() != null) 
                        tagName = parser.getName();
                    if (tagName.equalsIgnoreCase(appTag)) {
                    	apps.add(currentApp);
                    	currentApp = null;
                    } else if (tagName.equalsIgnoreCase(appsTag)) {
                    	done=true;
                    }  
                    break;
                }
                // Advances to the next event; parse errors here leave the loop through the outer
                // catch.
                eventType = parser.next();
            }  		        		
        } catch (Exception e) {
        }
    }
    
	/**
	 * Raw AsyncTask: doInBackground casts its Object varargs to String[], which works because
	 * execute was handed a String[] array.
	 */
	class AppListTask extends AsyncTask {		
		protected Boolean parseInBackground(String... feedUrl) {
			Boolean result = false;
			try{				
				// Spaces in the app name become '+', so "My App" is sent as "My+App".
				parseFeed(context,"https://feed.example/apps.php?appname="+FrameUtils.appName.replaceAll(" ", "+")+"&packagename="+FrameUtils.packageName);
				// parseFeed catches its own exceptions, so the result is true whenever this call
				// returns.
				result = true;		
			}catch(Exception e){}		
			return result;
		}		
		/**
		 * Only forwards to the base onPostExecute; the result is not otherwise used.
		 */
		protected void onPostResult(Boolean result) {	
			super.onPostExecute(result);
		}		
		@Override
		protected Object doInBackground(Object... param) {			
			return parseInBackground((String[])param);
		}		
		@Override
		protected void onPostExecute(Object result) {		
			onPostResult((Boolean) result);
		}
	}
}
