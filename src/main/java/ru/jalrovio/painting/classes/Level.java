/*
 * Builds every quiz level from the levels XML resource into an id-ordered static map on first use,
 * and keeps each level's best answer count in private SharedPreferences. getXmlLevels is the
 * single loader; lookups by id or by group and difficulty, and the unlock check in isOpened, all
 * read its cache. A level's star thresholds decide how many stars an answer count earns.
 * calcExperience turns a result into experience points, using the level's per-painting and
 * per-star rewards.
 */
package ru.jalrovio.painting.classes;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.XmlResourceParser;

import java.util.ArrayList;
import java.util.Map;
import java.util.TreeMap;

import org.xmlpull.v1.XmlPullParser;

import ru.jalrovio.painting.R;
import ru.jalrovio.painting.activity.GalleryApp;

public class Level
{	
	private Integer id;
	private String title;
	private String image;
	private Integer time;
	private Integer requireAnswers;
	private String difficulty;
	private Integer levelGroupId;
	/**
	 * Ids of the paintings in this level, in XML order; getPaintings resolves them to Painting
	 * objects.
	 */
	private ArrayList<Integer> paintingIds;
	/**
	 * A closed value of 0 means always open; otherwise openAfter names the level whose best result
	 * unlocks this one.
	 */
	private Integer closed;
	private Integer openAfter;
	private Integer payedOnly;
	/**
	 * Minimum answer counts for one to five stars, checked from five downward in
	 * calcStarsByAnswers.
	 */
	private Integer starOne;
	private Integer starTwo;
	private Integer starThree;
	private Integer starFour;
	private Integer starFive;
	/**
	 * Experience added once for each newly reached star; expPainting is multiplied by the new
	 * answer count.
	 */
	private Integer expStar1;
	private Integer expStar2;
	private Integer expStar3;
	private Integer expStar4;
	private Integer expStar5;
	private Integer expPainting;	
	private static Map<Integer, Level> levels = null;
	
	private static final String PREF_NAME = "levels";
	private static final String PREF_ANSWER_RESULT_PREFIX = "answer_result_";
	
	public Level(Integer id, String title, String image, Integer time, Integer requireAnswers, String difficulty, Integer levelGroupId, ArrayList<Integer> paintingIds)
	{
		this.id = id;
		this.title = title;
		this.image = image;
		this.time = time;
		this.requireAnswers = requireAnswers;
		this.difficulty = difficulty;
		this.levelGroupId = levelGroupId;
		this.paintingIds = paintingIds;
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
	
	public Integer getTime()
	{
		return time;
	}
	
	public Integer getRequireAnswers()
	{
		return requireAnswers;
	}	
	
	public String getDifficulty()
	{
		return difficulty;
	}
	
	public Integer getLevelGroupId()
	{
		return levelGroupId;
	}
	
	private void setStars(Integer starOne, Integer starTwo, Integer starThree, Integer starFour, Integer starFive)
	{
		this.starOne = starOne;
		this.starTwo = starTwo;
		this.starThree = starThree;
		this.starFour = starFour;
		this.starFive = starFive;		
	}	
	
	private void setExperienceStars(Integer expStar1, Integer expStar2, Integer expStar3, Integer expStar4, Integer expStar5, Integer expPainting)
	{
		this.expStar1 = expStar1;
		this.expStar2 = expStar2;
		this.expStar3 = expStar3;
		this.expStar4 = expStar4;
		this.expStar5 = expStar5;
		this.expPainting = expPainting;	
	}
	
	private void setVisibility(Integer closed, Integer openAfter, Integer payedOnly)
	{
		this.closed = closed;
		this.openAfter = openAfter;
		this.payedOnly = payedOnly;
	}
	
	public ArrayList<Painting> getPaintings()
	{
		ArrayList<Painting> paintings = new ArrayList<Painting>();
		// A painting id absent from the painting cache adds a null entry, since getPaintingById
		// returns the map lookup as is.
		for (Integer paintingId : this.paintingIds) 
		{
			paintings.add(Painting.getPaintingById(paintingId));
		}
		return paintings;
	}
	
	public static Level getLevelById(Integer id)
	{
		return getXmlLevels().get(id);
	}
	
	public static ArrayList<Level> getLevelsByLevelGroupId(Integer levelGroupId, String difficulty)
	{
		ArrayList<Level> levelList = new ArrayList<Level>();
		// Values come from a TreeMap, so the result is in ascending level id; LevelGroup takes
		// index 0 as the lowest-id match.
		for (Level level : getXmlLevels().values()) 
		{
			if (level.getLevelGroupId().equals(levelGroupId) && level.getDifficulty().equals(difficulty))
			{
				levelList.add(level);
			}
		}
		return levelList;
	}
	
	private static Map<Integer, Level> getXmlLevels()
	{
		if (levels == null)
		{
			// The TreeMap keeps levels sorted by id. The locals below hold parser state across
			// events, and a level is only assembled at its end tag from whatever values were last
			// seen.
			levels = new TreeMap<Integer, Level>();
			Integer id = 0;
			String title = "";
			String image = "";
			Integer time = 0;
			Integer requireAnswers = 0;
			String difficulty = "";
			Integer levelGroupId = 0;
			ArrayList<Integer> paintingIds = new ArrayList<Integer>();
			Integer closed = 0;
			Integer openAfter = 0;
			Integer payedOnly = 0;
			Integer starOne = 0;
			Integer starTwo = 0;
			Integer starThree = 0;
			Integer starFour = 0;
			Integer starFive = 0;
			Integer expStar1 = 0;
			Integer expStar2 = 0;
			Integer expStar3 = 0;
			Integer expStar4 = 0;
			Integer expStar5 = 0;
			Integer expPainting = 0;
			
			try (XmlResourceParser parser = GalleryApp.getContext().getResources().getXml(R.xml.levels))
			{
				while (parser.getEventType() != XmlPullParser.END_DOCUMENT)
				{			
					switch (parser.getEventType())
					{
					    case XmlPullParser.START_TAG:
							if(parser.getName().equals("level_group"))
							{
								// The group id applies to every level that follows, until the next
								// level_group element.
								levelGroupId = Integer.parseInt(parser.getAttributeValue(0));
							}
							else if(parser.getName().equals("level"))
							{						
								id = Integer.parseInt(parser.getAttributeValue(0));
								title = parser.getAttributeValue(1);
								image = parser.getAttributeValue(2);
								time = Integer.parseInt(parser.getAttributeValue(3));
								requireAnswers = Integer.parseInt(parser.getAttributeValue(4));
								difficulty = parser.getAttributeValue(5);								
								// A fresh list per level, so each Level owns its own painting ids;
								// the painting elements that follow append to it.
								paintingIds = new ArrayList<Integer>();				
							}						
							else if (parser.getName().equals("painting"))
							{
								paintingIds.add(Integer.parseInt(parser.getAttributeValue(0)));
							}
							else if (parser.getName().equals("visibility"))
							{
								// Visibility, stars and experience values are not reset per level,
								// so a level without one of these elements keeps the previous
								// level's values.
								closed = Integer.parseInt(parser.getAttributeValue(0));
								openAfter = Integer.parseInt(parser.getAttributeValue(1));
								payedOnly = Integer.parseInt(parser.getAttributeValue(2));								
							}
							else if (parser.getName().equals("stars"))
							{
								starOne = Integer.parseInt(parser.getAttributeValue(0));
								starTwo = Integer.parseInt(parser.getAttributeValue(1));
								starThree = Integer.parseInt(parser.getAttributeValue(2));
								starFour = Integer.parseInt(parser.getAttributeValue(3));
								starFive = Integer.parseInt(parser.getAttributeValue(4));
							}
							else if (parser.getName().equals("experience"))
							{
								expStar1 = Integer.parseInt(parser.getAttributeValue(0));
								expStar2 = Integer.parseInt(parser.getAttributeValue(1));
								expStar3 = Integer.parseInt(parser.getAttributeValue(2));
								expStar4 = Integer.parseInt(parser.getAttributeValue(3));
								expStar5 = Integer.parseInt(parser.getAttributeValue(4));
								expPainting = Integer.parseInt(parser.getAttributeValue(5));
							}							
							break ;
					    case XmlPullParser.END_TAG:
							// Only the closing level tag creates the object, so its child elements
							// must sit inside the level element to be counted.
							if(parser.getName().equals("level"))
							{
								Level level = new Level(id, title, image, time, requireAnswers, difficulty, levelGroupId, paintingIds);
								level.setVisibility(closed, openAfter, payedOnly);
								level.setStars(starOne, starTwo, starThree, starFour, starFive);
								level.setExperienceStars(expStar1, expStar2, expStar3, expStar4, expStar5, expPainting);
								levels.put(id, level);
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
		return levels;
	}
	
	static public void preloadData()
	{
		getXmlLevels();
	}	
	
	/**
	 * Stores the count under a key made from the prefix and this level's id, e.g. answer_result_7;
	 * commit writes synchronously.
	 */
	public void saveAnswerResult(Integer result)
	{
		SharedPreferences prefs = GalleryApp.getContext().getSharedPreferences(PREF_NAME
													, Context.MODE_PRIVATE);
		
		SharedPreferences.Editor prefEd = prefs.edit();
		prefEd.putInt(PREF_ANSWER_RESULT_PREFIX + this.id, result);
		prefEd.commit();
	}
	
	public Integer getAnswerResult()
	{
		SharedPreferences prefs = GalleryApp.getContext().getSharedPreferences(PREF_NAME
													, Context.MODE_PRIVATE);
		
		// Returns 0 for a level never saved, which earns no stars unless starOne is 0.
		return prefs.getInt(PREF_ANSWER_RESULT_PREFIX + this.id, 0);
	}
	
	public Integer calcStarsByAnswers(Integer answers)
	{
		// Checks the highest threshold first, so the largest star count reached wins. With
		// thresholds 3, 5, 7, 9, 10, eight answers give 3 stars.
		return answers >= starFive ? 5
			: (answers >= starFour ? 4
				: (answers >= starThree ? 3
					: (answers >= starTwo ? 2
						: (answers >= starOne ? 1
							: 0 ) ) ) );
	}
	
	public Integer calcExperience(Integer oldResult, Integer newResult)
	{
		// The base reward is the new answer count times expPainting, paid even when the result
		// does not beat the old one.
		Integer experience = newResult * expPainting;
		if (newResult > oldResult)
		{
			Integer oldStars = this.calcStarsByAnswers(oldResult);
			Integer newStars = this.calcStarsByAnswers(newResult);
			if (newStars > oldStars)
			{
				// Adds each star reward from the new star count down to just above the old one. An
				// old result of 1 star and a new one of 3 stars adds expStar3 and expStar2; with
				// expPainting 10 and a new result of 8, the total is 80 plus those two.
				for (Integer currStars = newStars; currStars > oldStars; currStars--) 
				{
					if (currStars == 5)
					{
						experience += expStar5;
					}
					else if (currStars == 4)
					{
						experience += expStar4;
					}
					else if (currStars == 3)
					{
						experience += expStar3;
					}
					else if (currStars == 2)
					{
						experience += expStar2;
					}
					else if (currStars == 1)
					{
						experience += expStar1;
					}
				}
			}
		}
		return experience;
	}
	
	public Integer isOpened()
	{
		Integer result;
		// A closed value of 0 opens the level outright. Otherwise the level opens once the level
		// named by openAfter has a saved best of at least that level's requireAnswers. The result
		// is 1 or 0.
		if (this.closed == 0)
		{
			result = 1;
		}
		else
		{
			// openAfter must name an existing level id.
			Level levelChecked = Level.getLevelById(this.openAfter);
			Integer bestResult = levelChecked.getAnswerResult();
			result = bestResult >= levelChecked.getRequireAnswers() ? 1 : 0;
		}
		return result;
	}
	
	public Integer isPayedOnly()
	{
		// Returns the raw payedOnly attribute from the visibility element.
		return payedOnly;
	}
	
	public Integer getPaintingCount()
	{
		return this.paintingIds.size();
	}
}
