/*
 * Derives level groups from the same levels XML resource that Level reads, counting the level and
 * painting elements inside each group. The groups are cached in an id-ordered static map on first
 * use. Unlock and paid-only status are not stored per group; both are taken from the group's first
 * easy level through Level.
 */
package ru.jalrovio.painting.classes;

import android.content.res.XmlResourceParser;

import java.util.ArrayList;
import java.util.Map;
import java.util.TreeMap;

import org.xmlpull.v1.XmlPullParser;

import ru.jalrovio.painting.R;
import ru.jalrovio.painting.activity.GalleryApp;

public class LevelGroup
{	
	private Integer id;
	private String title;
	private String image;
	private Integer levelCount;
	private Integer pictureCount;
	
	private static Map<Integer, LevelGroup> levelGroups = null;
	
	public LevelGroup(Integer id, String title, String image, Integer levelCount, Integer pictureCount)
	{
		this.id = id;
		this.title = title;
		this.image = image;
		this.levelCount = levelCount;
		this.pictureCount = pictureCount;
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
	
	public String getImage()
	{
		return image;
	}
	
	public Integer getLevelCount()
	{
		return levelCount;
	}
	
	public Integer getPictureCount()
	{
		return pictureCount;
	}
	
	public static ArrayList<LevelGroup> getLevelGroups()
	{
		return new ArrayList<LevelGroup>(getXmlLevelGroups().values());
	}
	
	public static LevelGroup getLevelGroupById(Integer id)
	{
		return getXmlLevelGroups().get(id);
	}
	
	private static Map<Integer, LevelGroup> getXmlLevelGroups()
	{
		if (levelGroups == null)
		{
			// Parser locals carry the current group's data until its closing tag, where the
			// LevelGroup is created.
			levelGroups = new TreeMap<Integer, LevelGroup>();
			Integer id = 0;
			String title = "";
			String image = "";
			Integer levelCount = 0;
			Integer pictureCount = 0;
			
			try (XmlResourceParser parser = GalleryApp.getContext().getResources().getXml(R.xml.levels))
			{
				while (parser.getEventType() != XmlPullParser.END_DOCUMENT)
				{			
					switch (parser.getEventType())
					{
					    case XmlPullParser.START_TAG:
							if(parser.getName().equals("level_group"))
							{
								id = Integer.parseInt(parser.getAttributeValue(0));
								title = parser.getAttributeValue(1);
								image = parser.getAttributeValue(2);
								// Counters restart at each group start, so counts never carry over
								// between groups.
								levelCount = 0;
								pictureCount = 0;
							}
							else if (parser.getName().equals("level"))
							{
								levelCount++;
							}
							else if (parser.getName().equals("painting"))
							{
								// Counts every painting element in the group across all its levels
								// and difficulties, so a painting listed in two levels counts
								// twice.
								pictureCount++;
							}
							break ;
					    case XmlPullParser.END_TAG:
							if(parser.getName().equals("level_group"))
							{
								LevelGroup levelGroup = new LevelGroup(id, title, image, levelCount, pictureCount);
								levelGroups.put(id, levelGroup);
							}
							break;
					}
					
					parser.next();
				}
			}
			catch (Throwable e)
			{
				
			}
		}
		return levelGroups;
	}
	
	static public void preloadData()
	{
		getXmlLevelGroups();
	}
	
	public Integer isOpened()
	{
		// Takes index 0 of the easy levels, which is the lowest-id easy level of this group. The
		// group must have at least one, or get(0) throws IndexOutOfBoundsException.
		Level level = Level.getLevelsByLevelGroupId(this.id, "easy").get(0);
		return level.isOpened() == 1 ? 1 : 0;
	}
	
	public Integer isPayedOnly()
	{
		// Uses the same first easy level as isOpened; returns 1 only when its payedOnly value is
		// exactly 1.
		Level level = Level.getLevelsByLevelGroupId(this.id, "easy").get(0);
		return level.isPayedOnly() == 1 ? 1 : 0;
	}
}
