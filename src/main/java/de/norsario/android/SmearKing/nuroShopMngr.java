/*
 * Downloads a shop listing as XML over HTTP with a Basic Authorization header and parses it with a
 * SAX handler. The entries sit in the static shopItems vector, which per-field array getters and
 * index access expose. The constructor clears the shared list and loads from the server at once,
 * on the calling thread. getBrandNew reads the IDs already promoted from private SharedPreferences
 * and shows at most one popup for a recent entry, recording its ID so it is not shown again.
 * Network failures only set SmearKing.NO_NETCONNCETION_AVAIL and leave the list untouched.
 */
package de.norsario.android.SmearKing;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.net.UnknownHostException;
import java.util.Date;
import java.util.Vector;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;

public class nuroShopMngr {

	private boolean mHasProVersion = false;
	/**
	 * Number of promoted IDs read by the last loadPromotedIDs; addPromotedIDs uses it as the index
	 * of the next stored key, so loading must come first.
	 */
	private int count = 0;
	
	private final String KEY_SETTINGS = "NURO_SHOP";
	
	private Activity mAct;
	private Vector<Integer> values;
	
	// The Main Container that holds all info about the games listed in the shop
	public static Vector<shopElement>shopItems = new Vector<shopElement>();
	public static String proversion_package = "";
	
	
	public nuroShopMngr(int APP_ID, int secret, String shopURL, boolean hasProVersion, Activity av) {
		// The list is static, so clearing here drops entries left by an earlier instance before
		// the new download.
		shopItems.clear();
		mAct = av;
		mHasProVersion = hasProVersion;
		
		// ids of shop items that were already promoted, filled by loadPromotedIDs()
		values = new Vector<Integer>();
		
		
		// Network I/O runs synchronously, so the constructor does not return until the download
		// has finished or failed.
		loadDataFromServer();
		
	}
	
	/**
	 * Shows a dialog once for the first shop item whose promotion date lies less
	 * than 14 days in the past (or in the future) and that was not promoted yet.
	 */
	public void getBrandNew()
	{			
		// Appends to values without clearing, so repeated calls can add the same ID again;
		// duplicates only repeat the same match.
		loadPromotedIDs();
		
		for(int x=0;x<shopItems.size();x++)
		{
			try
			{
				Date now = new Date(System.currentTimeMillis());	
				// IsPromoTill is read as epoch milliseconds, and 1209600000 is 14*24*60*60*1000,
				// so an item promoted at time T qualifies until T plus 14 days. A non-numeric
				// value throws NumberFormatException, which the catch below prints before the loop
				// moves on to the next item.
				Date in2weeks = new Date(Long.parseLong(shopItems.elementAt(x).IsPromoTill()) + 1209600000); // 14 days in milliseconds
				
				
				boolean ignore = false;
				
				// skip items that were already promoted
				for(int n=0;n<values.size();n++)
				{
					if(shopItems.elementAt(x).ID()==values.elementAt(n))
					{
						ignore = true;
					}
				}
				
				if(now.before(in2weeks) && !ignore) // app is new
				{		
					// The ID is stored before the dialog is built, so the item counts as promoted
					// even if building the dialog throws.
					addPromotedIDs(shopItems.elementAt(x).ID());	
						
					final Dialog dialog = new Dialog(mAct);
					dialog.setContentView(R.layout.shop_news);
					dialog.setTitle(mAct.getString(R.string.popup_title));	
					
					ImageView image = (ImageView) dialog.findViewById(R.id.imgIcon);
				    image.setImageBitmap(shopItems.elementAt(x).Icon());
				    
				    TextView text = (TextView) dialog.findViewById(R.id.txtMain);
				    text.setText(shopItems.elementAt(x).Name());
				    
				    TextView desc = (TextView) dialog.findViewById(R.id.txtDesc);
				    desc.setText(shopItems.elementAt(x).Desc());
				    
				    TextView price = (TextView) dialog.findViewById(R.id.txtPrice);
				    price.setText(shopItems.elementAt(x).Price());			    
				    
				    final Intent myIntent = new Intent(Intent.ACTION_VIEW, Uri
								.parse("market://search?q="+getShopItem(x).MarketURL()));
				    
				    Button back = (Button) dialog.findViewById(R.id.ButtonClose);
				    back.setOnClickListener(new View.OnClickListener() {
	
						@Override
						public void onClick(View v) {
							dialog.dismiss();								
						}
					});
				    
				     	Button directbuy = (Button) dialog.findViewById(R.id.ButtonDirectBuy);
				     	directbuy.setOnClickListener(new View.OnClickListener() {
	
							@Override
							public void onClick(View v) {
								mAct.startActivity(myIntent);
								dialog.dismiss();
							}
						});
				    	
				    	
					dialog.show();		
					
					// Stops after the first match, so each call shows at most one popup.
					break;
				}
			}
			catch (Exception e) {
				e.printStackTrace();
			}
		}
		
	}
	
   public void loadDataFromServer()
   {
	   System.out.println("-- try loading data from server! --------->");
	   
	   URL url;
	try {
		url = new URL("http://appi.shop.example/appi/dont_delete/shoplist.xml");

	   URLConnection conn;  	  
		   try 
		   {
			   
			    conn = url.openConnection();
	 	  		String userpass = "USERNAME:PASSWORD";
	 	  		// The header value is "Basic " followed by the Base64 form of the user:password
	 	  		// string.
	 	  		String basicAuth = "Basic " + base64Encode(userpass);
	 	  		conn.setRequestProperty( "Authorization", basicAuth );
	 	  		// Only the connect phase is bounded by the 1000 ms timeout; reading the stream has
	 	  		// no timeout set here.
	 	  		conn.setConnectTimeout(1000);
	 	  		conn.connect();

	 	  		InputStream is = conn.getInputStream();
	 	  		 
	 	  		 try
	 	  		 {		 	  				 	  				 
	 	  			SAXParserFactory spf = SAXParserFactory.newInstance();
	 	  			SAXParser sp = spf.newSAXParser();
	 	  			XMLReader xr = sp.getXMLReader();
	 	  			// don't resolve external entities of the downloaded document
	 	  			try
	 	  			{
	 	  				// A parser that rejects these features only prints the error; parsing goes
	 	  				// ahead either way.
	 	  				xr.setFeature("http://xml.org/sax/features/external-general-entities", false);
	 	  				xr.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
	 	  			}
	 	  			catch(SAXException se)
	 	  			{
	 	  				System.out.println(se);
	 	  			}
	 	  			ExampleHandler myExampleHandler = new ExampleHandler();
	 	  			xr.setContentHandler(myExampleHandler);
	 	  			InputSource myInputSource = new InputSource(is);
	 	  	        xr.parse(myInputSource);
	 	  		 }
	 	  		 catch(java.lang.Exception e)
	 	  			  {
	 	  				 // Parse errors are printed and swallowed, and any items the handler added
	 	  				 // before the error stay in place.
	 	  				 System.out.println(e);
	 	  	     	     
	 	  	     	  }				  	  	            	            

	 	  		is.close(); 
		   }
		   
		   
		   catch(java.net.UnknownHostException uhe) 
		   {
			   System.out.println("unknown host! "+uhe);
			   // UnknownHostException is a subclass of IOException, so it must be caught first to
			   // get its own message; both paths set the same flag.
			   SmearKing.NO_NETCONNCETION_AVAIL = true;
		   }
		   catch(java.io.IOException ioe) 
		   {
			  System.out.println("IOException! "+ioe);
			  SmearKing.NO_NETCONNCETION_AVAIL = true;
		   }
	   
	} catch (MalformedURLException e1) {
		e1.printStackTrace();
	}

   }

   
   public void loadPromotedIDs()
   {
	   SharedPreferences settings =  mAct.getSharedPreferences(KEY_SETTINGS, Context.MODE_PRIVATE);
	   count = settings.getInt("cnt", 0);
	   
	   System.out.println(count+" apps in ignore...");

	   if(count > 0)
	   {   
		   for(int x=0;x<count;x++)
		   {
			   System.out.println("Ignored ID found : "+settings.getInt("APPID:"+x, 0));	   
			   // A missing key yields 0, which then counts as an ignored ID.
			   values.addElement(settings.getInt("APPID:"+x, 0));
		   }
	   }
	   else
	   {
		   System.out.println("no apps on promotion ignore");
	   }
   }
   
   public void addPromotedIDs(int id)
   {
	   SharedPreferences settings =  mAct.getSharedPreferences(KEY_SETTINGS, Context.MODE_PRIVATE);
	   SharedPreferences.Editor editor = settings.edit();
	   // The stored cnt is incremented, but the slot index comes from the field count. Example:
	   // after a load that saw cnt=3, this writes APPID:3 and sets cnt to 4.
	   editor.putInt("cnt", settings.getInt("cnt", 0)+1 );	   
	   editor.putInt("APPID:"+count, id);
	   editor.commit();	   	   
   }
   
   public void clearPromoIDs()
   {
	   SharedPreferences settings =  mAct.getSharedPreferences(KEY_SETTINGS, Context.MODE_PRIVATE);
	   SharedPreferences.Editor editor = settings.edit();	   
	   // Removes every key including cnt, so the next load finds zero promoted IDs.
	   editor.clear();
	   editor.commit();	  
   }
   
   
   public static String base64Encode(String s)
   {
       ByteArrayOutputStream bOut = new ByteArrayOutputStream();
       Base64OutputStream out = new Base64OutputStream(bOut);

       try {
           // getBytes and the later toString both use the platform default charset.
           out.write(s.getBytes());
           out.flush();
       } catch (IOException e)
       {  
       }

       // If the write threw, the swallowed IOException leaves whatever was written so far as the
       // result.
       return bOut.toString();
   }
   

   /**
    * Each getShopItems* method builds a new array in list order, index-aligned with getShopItem;
    * an empty list gives an empty array.
    */
   public String[] getShopItemsName()
    {	    	    	
    	String[] names = new String[shopItems.size()];    	
    	
    	for(int x=0;x<names.length;x++)
    	{
    		names[x] =  shopItems.elementAt(x).Name();    		
    	}
    	
    	return names;
    }
    
    public String[] getShopItemsDesc()
    {	    	    	
    	String[] desc = new String[shopItems.size()];    	
    	
    	for(int x=0;x<desc.length;x++)
    	{
    		desc[x] =  shopItems.elementAt(x).Desc();    		
    	}
    	
    	return desc;
    }
    
    public String[] getShopItemsPrice()
    {	    	    	
    	String[] prices = new String[shopItems.size()];    	
    	
    	for(int x=0;x<prices.length;x++)
    	{
    		prices[x] =  shopItems.elementAt(x).Price();    		
    	}
    	
    	return prices;
    }
    
    public Bitmap[] getShopItemsIcon()
    {	    	    	
    	Bitmap[] icon = new Bitmap[shopItems.size()];    	
    	
    	for(int x=0;x<icon.length;x++)
    	{
    		icon[x] =  shopItems.elementAt(x).Icon();    		
    	}
    	
    	return icon;
    }
    
    public String[] getShopItemsPlatform()
    {	    	    	
    	String[] platform = new String[shopItems.size()];    	
    	
    	for(int x=0;x<platform.length;x++)
    	{
    		platform[x] =  shopItems.elementAt(x).Platform();    		
    	}
    	
    	return platform;
    }
    
    public String[] getShopItemsIsNew()
    {	    	    	
    	String[] isnew = new String[shopItems.size()];    	
    	
    	for(int x=0;x<isnew.length;x++)
    	{
    		// Returns the raw IsPromoTill string, the millisecond value that getBrandNew parses.
    		isnew[x] =  shopItems.elementAt(x).IsPromoTill();    		
    	}
    	
    	return isnew;
    }
    
    public shopElement getShopItem(int id)
    {	    	    	
    	// An index outside 0..size-1 makes elementAt throw ArrayIndexOutOfBoundsException.
    	return shopItems.elementAt(id);
    }
    
    public int getShopItemCount()
    {
    	return shopItems.size();
    }
    
    public boolean hasProVersion()
    {
    	return mHasProVersion;
    }
}
