/*
 * Loads experience levels from the experience XML resource into a static map on first use and
 * looks them up by id or by a point total. Every lookup goes through getXmlExperience, so the
 * resource is parsed once per process. The player's running point total is kept apart, in private
 * SharedPreferences.
 */
package ru.jalrovio.painting.classes;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.XmlResourceParser;

import java.util.HashMap;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;

import ru.jalrovio.painting.R;
import ru.jalrovio.painting.activity.GalleryApp;

public class Experience
{	
	private Integer id;
	private String title;
	private Integer value;
	private static Map<Integer, Experience> experience = null;
	
	private static final String PREF_NAME = "experience";
	private static final String PREF_EXPERIENCE_SUM = "experience_sum";
	
	public Experience(Integer id, String title, Integer value)
	{
		this.id = id;
		this.title = title;
		this.value = value;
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
	
	public Integer getValue()
	{
		return value;
	}
	
	public static Experience getExperienceById(Integer id)
	{
		return getXmlExperience().get(id);
	}
	
	private static Map<Integer, Experience> getXmlExperience()
	{
		// Null means not yet loaded. The map is assigned before parsing, so a parse failure leaves
		// the entries read so far and parsing is not retried.
		if (experience == null)
		{
			experience = new HashMap<Integer, Experience>();
			
			try (XmlResourceParser parser = GalleryApp.getContext().getResources().getXml(R.xml.experience))
			{
				while (parser.getEventType() != XmlPullParser.END_DOCUMENT)
				{			
					if (parser.getEventType() == XmlPullParser.START_TAG)
					{
						if(parser.getName().equals("experience_level"))
						{
							// Attributes are read by position (id, title resource name, point
							// value), so their order in the XML matters.
							Integer id = Integer.parseInt(parser.getAttributeValue(0));
							String title = parser.getAttributeValue(1);
							Integer value = Integer.parseInt(parser.getAttributeValue(2));
							
							experience.put(id, new Experience(id, title, value));
						}
					}
					
					parser.next();
				}
			}
			catch (Throwable e)
			{
				
			}
		}
		return experience;
	}
	
	static public void preloadData()
	{
		getXmlExperience();
	}
	
	public static void saveExperienceSum(Integer result)
	{
		SharedPreferences prefs = GalleryApp.getContext().getSharedPreferences(PREF_NAME
													, Context.MODE_PRIVATE);
		
		SharedPreferences.Editor prefEd = prefs.edit();
		prefEd.putInt(PREF_EXPERIENCE_SUM, result);
		prefEd.commit();
	}
	
	public static Integer getExperienceSum()
	{	
		SharedPreferences prefs = GalleryApp.getContext().getSharedPreferences(PREF_NAME
													, Context.MODE_PRIVATE);
		
		return prefs.getInt(PREF_EXPERIENCE_SUM, 0);
	}	
	
	public static Experience getExperienceByValue(Integer value)
	{
		Experience expCurrent = null;
		// Keeps the last entry, in map iteration order, whose value does not exceed the total, and
		// stops at the first that does. For example, values visited as 0, 100, 250 with a total of
		// 120 yield the 100 entry. Returns null if no entry qualifies.
		for (Experience experience : Experience.getXmlExperience().values()) 
		{
			if (experience.getValue() > value)
			{
				break;
			}
			expCurrent = experience;
		}
		return expCurrent;
	}
	
	public Experience getNextExpLevel()
	{
		// Reads the cache field directly, so the map must already be loaded. With 5 entries, id 4
		// gives the level with id 5, and id 5 returns itself.
		return id < experience.size() ? getExperienceById(id + 1) : this;
	}
}
