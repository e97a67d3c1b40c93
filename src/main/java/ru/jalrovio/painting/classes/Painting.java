/*
 * Caches paintings read from the paintings XML resource in a static map keyed by id, each linked
 * to the painter whose element encloses it. Lists can be taken unsorted or sorted by localized
 * title. getPainter resolves the painter through Painter's own cache.
 */
package ru.jalrovio.painting.classes;

import android.content.res.XmlResourceParser;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;

import ru.jalrovio.painting.R;
import ru.jalrovio.painting.activity.GalleryApp;

public class Painting
{	
	private Integer id;
	private String title;
	private String filename;
	private Integer painterId;
	
	private static Map<Integer, Painting> paintings = null;
	
	/**
	 * Orders by the resolved, locale-specific title using String.compareTo, which is
	 * case-sensitive and based on character codes.
	 */
	static Comparator<Painting> paintingOrderer = new Comparator<Painting>()
	{
		@Override
		public int compare(Painting p1, Painting p2)
		{
			return p1.getTitle().compareTo(p2.getTitle());
		}
	};	
	
	public Painting(Integer id, String title, String filename, Integer painterId)
	{
		this.id = id;
		this.title = title;
		this.filename = filename;
		this.painterId = painterId;
	}
	
	public Integer getId()
	{
		return id;
	}
	
	public String getTitle()
	{
		int strId = GalleryApp.getContext().getResources().getIdentifier(this.title
							, "string", GalleryApp.getContext().getPackageName());
		return GalleryApp.getContext().getString(strId);
	}
	
	public String getFilename()
	{
		return filename;
	}
	
	public Painter getPainter()
	{
		return Painter.getPainterById(painterId);
	}
	
	public static Painting getPaintingById(Integer id)
	{
		return getXmlPaintings().get(id);
	}
	
	public static ArrayList<Painting> getPaintings()
	{
		// Returns a new list on each call, so callers may reorder it without touching the cache;
		// the order follows HashMap iteration.
		return new ArrayList<Painting>(getXmlPaintings().values());
	}
	
	public static ArrayList<Painting> getPaintingsSorted()
	{
		ArrayList<Painting> paintings = new ArrayList<Painting>(getXmlPaintings().values());
		Collections.sort(paintings, paintingOrderer);
		
		return paintings;
	}
	
	private static Map<Integer, Painting> getXmlPaintings()
	{
		if (paintings == null)
		{
			paintings = new HashMap<Integer, Painting>();
			// Holds the id of the most recently opened painter element, so each painting takes the
			// painter it is nested in.
			Integer painterId = 0;
			
			try (XmlResourceParser parser = GalleryApp.getContext().getResources().getXml(R.xml.paintings))
			{
				while (parser.getEventType() != XmlPullParser.END_DOCUMENT)
				{			
					switch (parser.getEventType())
					{
					    case XmlPullParser.START_TAG:
							if(parser.getName().equals("painter"))
							{
								painterId = Integer.parseInt(parser.getAttributeValue(0));
							}
							else if(parser.getName().equals("painting"))
							{						
								// Positional attributes: id, title resource name, image file name.
								Integer id = Integer.parseInt(parser.getAttributeValue(0));
								String title = parser.getAttributeValue(1);
								String filename = parser.getAttributeValue(2);
								
								// A repeated painting id replaces the earlier entry.
								paintings.put(id, new Painting(id, title, filename, painterId));
							}
							break ;
					}
					
					parser.next();
				}
			}
			catch (Throwable e)
			{
				
			}
		}
		return paintings;
	}
	
	static public void preloadData()
	{
		getXmlPaintings();
	}
}
