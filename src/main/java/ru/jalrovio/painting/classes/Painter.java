/*
 * Caches painters read from the painter elements of the paintings XML resource in a static map
 * keyed by id, filled once on the first lookup or by preloadData.
 */
package ru.jalrovio.painting.classes;

import android.content.res.XmlResourceParser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;

import ru.jalrovio.painting.R;
import ru.jalrovio.painting.activity.GalleryApp;

public class Painter 
{	
	private Integer id;
	private String name;
	
	private static Map<Integer, Painter> painters = null;
	
	public Painter(Integer id, String name)
	{
		this.id = id;
		this.name = name;
	}
	
	public Integer getId()
	{
		return id;
	}
	
	public String getName()
	{
		// The stored name is a string resource name resolved at call time, so the text follows the
		// current locale.
		int strId = GalleryApp.getContext().getResources().getIdentifier(this.name
							, "string", GalleryApp.getContext().getPackageName());
		return GalleryApp.getContext().getString(strId);
	}
	
	public static Painter getPainterById(Integer id)
	{
		return getXmlPainters().get(id);
	}
	
	public static ArrayList<Painter> getPainters()
	{
		return new ArrayList<Painter>(getXmlPainters().values());
	}	
	
	private static Map<Integer, Painter> getXmlPainters()
	{
		// The map is assigned before parsing, so a failure keeps the painters read so far and
		// parsing is not retried.
		if (painters == null)
		{
			painters = new HashMap<Integer, Painter>();
			
			try (XmlResourceParser parser = GalleryApp.getContext().getResources().getXml(R.xml.paintings))
			{
				while (parser.getEventType() != XmlPullParser.END_DOCUMENT)
				{			
					if (parser.getEventType() == XmlPullParser.START_TAG)
					{
						if(parser.getName().equals("painter"))
						{
							// Attributes are positional: id first, then the name resource.
							Integer id = Integer.parseInt(parser.getAttributeValue(0));
							String name = parser.getAttributeValue(1);
							
							painters.put(id, new Painter(id, name));
						}
					}
					
					parser.next();
				}
			}
			catch (Throwable e)
			{
				
			}
		}
		return painters;
	}
	
	public static void preloadData()
	{
		getXmlPainters();
	}
}
