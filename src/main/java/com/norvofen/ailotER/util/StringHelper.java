/*
 * Static helpers that turn values into display text: numbers without a needless ".0", token
 * splitting, reading a UTF-8 stream, and durations shown as day/hour/minute text using a
 * 480-minute or 8-hour working day. Other helpers give the Korean weekday name, choose a Korean
 * particle, and measure clock-time spans that may cross midnight. The methods keep no state except
 * one cached number formatter, which both withObject overloads share. Durations are plain ints and
 * clock times are strings whose hours and minutes sit at fixed character positions, so callers
 * must pass the unit each method expects.
 */
package com.norvofen.ailotER.util;

import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;
import java.util.StringTokenizer;
import java.util.Vector;

public class StringHelper {
    
    /**
     * Retrieve string from object
     * @param obj
     * @return string object
     */
    public static String withObject(Object obj) {
        // Null maps to null here, while the two-argument overload returns its default instead; the
        // rest of the logic is the same in both.
        if (obj == null)
            return null;
        
        if (obj instanceof String)
            return (String)obj;
        
        // A Double with no fractional part prints as a whole number, so 3.0 gives "3" rather than
        // "3.0"; 2.5 does not equal its truncated 2 and goes to the formatter, giving "2.5".
        if (obj instanceof Double) {
            Double numberDouble = (Double)obj;
            long numberLong = numberDouble.longValue();
            if (numberDouble == numberLong)
                return Long.valueOf(numberLong).toString();
            return getCleanDecimalFormatter().format(numberDouble);
        }

        // A Float is widened to double when formatted, so a value such as 0.1f may show the extra
        // digits of its binary form.
        if (obj instanceof Float) {
            Float numberFloat = (Float)obj;
        
            long numberLong = numberFloat.longValue();
            if (numberFloat == numberLong)
                return Long.valueOf(numberLong).toString();
            return getCleanDecimalFormatter().format(numberFloat);
        }
        
        // Any other type, such as Integer or Long, uses its own toString.
        return obj.toString();
    }
    
    /**
     * Retrieve string from object
     * @param obj
     * @param aDefault - object returned on null obj.
     * @return string object
     */
    public static String withObject(Object obj, String aDefault) {
        // Only a null obj yields aDefault; an empty string is returned as it is.
        if (obj == null)
            return aDefault;
        
        if (obj instanceof String)
            return (String)obj;
        
        if (obj instanceof Double) {
            Double numberDouble = (Double)obj;
            long numberLong = numberDouble.longValue();
            if (numberDouble == numberLong)
                return Long.valueOf(numberLong).toString();
            return getCleanDecimalFormatter().format(numberDouble);
        }
        
        if (obj instanceof Float) {
            Float numberFloat = (Float)obj;
            
            long numberLong = numberFloat.longValue();
            if (numberFloat == numberLong)
                return Long.valueOf(numberLong).toString();
            return getCleanDecimalFormatter().format(numberFloat);
        }
        
        return obj.toString();
    }
    
    /**
     * Created on first use and then reused, so it keeps the default locale's symbols from that
     * moment, including its decimal separator.
     */
    private static java.text.DecimalFormat sCleanDecimalFormatter;
    private static java.text.DecimalFormat getCleanDecimalFormatter() {
        if (sCleanDecimalFormatter == null) {
            DecimalFormat format = new DecimalFormat("0", DecimalFormatSymbols.getInstance(Locale.getDefault()));
            format.setMaximumFractionDigits(340);
            sCleanDecimalFormatter = format;
        }
        return sCleanDecimalFormatter;
    }
	
	/**
	 * Splits on any character in delim and drops empty tokens, so "a,,b" with "," gives [a, b];
	 * unlike the three-argument overload there is no null guard.
	 */
	public static ArrayList<String> getStringTokenized(String input, String delim) {
		StringTokenizer st = new StringTokenizer(input, delim);
		ArrayList<String> array = new ArrayList<String>();
		while (st.hasMoreTokens()) array.add(st.nextToken());

		return array;
	}
	
	/**
	 * Returns the n-th token counting from 0, clamped to the last token when n is too large:
	 * "a,b,c" with n 5 gives "c"; null, empty or delimiter-only input gives "".
	 */
	public static String getStringTokenized(String input, String delim, int n) {
		String ret = "";
		
		if (input == null || input.length() < 1 || input.equals(""))
			return ret;
		
		StringTokenizer st = new StringTokenizer(input, delim);
		ArrayList<String> array = new ArrayList<String>();
		while (st.hasMoreTokens()) array.add(st.nextToken());
		
		if (array.isEmpty()) return ret;
		// n is only clamped from above, so it must not be negative.
		ret = array.get((n > array.size() - 1) ? array.size() - 1 : n);
		if (ret == null) ret = "";
		
		return ret;
	}
	
	/**
	 * Rebuilds the text line by line with "\n" after every line, so "\r\n" endings become "\n" and
	 * the result always ends with a newline; it returns null for an empty stream or when an
	 * IOException occurs before the first line.
	 */
	public static String getTxtFileReader(InputStream inputStream) {
		 String strLine = null;
		 try {
			 BufferedReader br = new BufferedReader(new InputStreamReader(inputStream, "UTF-8"));
			 String nextLine;
			 boolean chkBool = true; 
			 
			 while ((nextLine = br.readLine()) != null) {
				 // The first line is assigned rather than appended because strLine starts as null,
				 // and += would put "null" in front.
				 if (chkBool) {
					 strLine = nextLine + "\n";
					 chkBool = false;	
				 } else {
					 strLine += nextLine + "\n";
				 }				 
			 }			 
			 // Reader and stream are closed only when reading finishes without an exception.
			 br.close();
			 inputStream.close();
		
		 } catch (UnsupportedEncodingException e) {
			 e.printStackTrace();
		 } catch (IOException e) {
			 e.printStackTrace();
		 }
		 return strLine;		
	}
	
	public static String getCommaPrice(int tvalue) {
		// Groups digits in threes with the default locale's separator, so 1234567 gives
		// "1,234,567" where that separator is a comma.
		DecimalFormat df = new DecimalFormat("#,###");
		return df.format(tvalue);
	}
	
	public static String getOrdinal(int i) { 
	    // Only exactly 1, 2 and 3 get their own suffixes; every other value, including 21 or 22,
	    // takes "th".
	    return (i == 1) ? "1st" : (i == 2) ? "2nd" : (i == 3) ? "3rd" : i+"th"; 
	} 
	
	/**
	 * Caps at one working day: 480 minutes or more always gives "1d". Below that, 135 gives "2h
	 * 15m", 120 gives "2h " with a trailing space, and 0 gives an empty string.
	 */
	public static String getMinToDHM(int minutes) {
		// a working day is 480 minutes
		if (minutes >= 480) return "1d";

		minutes = minutes % 480;
		int hour = minutes / 60;
		minutes = minutes % 60;
		
		return (hour > 0 ? hour+"h " : "") + (minutes > 0 ? minutes+"m" : "");
	}

	/**
	 * Splits hours into 8-hour days, so 19 gives "2d 3h ", 16 gives "2d " and 5 gives "0d 5h "; 0
	 * gives an empty string, and every non-empty result ends in a space.
	 */
	public static String getHourToDh(int hour) {
		StringBuffer sb = new StringBuffer(10);
		
		if (hour == 0) {
			sb.append("");
		} else {
			Integer day 	= hour / 8;
			Integer left 	= hour % 8;
			sb.append(day);
			sb.append("d ");
			if (left > 0) {
				sb.append(left);
				sb.append("h ");
			}			
		}
		return sb.toString();
	}

	/**
	 * With stock 0, under 480 minutes is shown as hours and minutes, so 90 gives "1h 30m". With
	 * non-zero stock, type 1 or 2 always gives "4h", any other non-zero type formats minutes under
	 * 480 the same way, and type 0 always gives "1d". Every case not returned early, including 480
	 * minutes or more, ends as "1d".
	 */
	public static String getMinDhm(int minutes, int type, int stock) {
		int hour;
		StringBuffer sb = new StringBuffer(10);
		int rest;
		
		if (stock == 0) {
			if(minutes < 480) {
				rest = minutes % 480;
				hour = rest / 60;
				minutes = rest % 60;
				
				if (hour != 0) {
					sb.append(hour);
					sb.append("h ");
				}
				if (minutes != 0) {
					sb.append(minutes);
					sb.append("m");
				}			
				return sb.toString();
			}			
		} else {
			if (type != 0) {
				if (type == 1 || type == 2) {
					//제한없음 or 휴일제외
					return "4h";
				}
				if(minutes < 480) {
					rest = minutes % 480;
					hour = rest / 60;
					minutes = rest % 60;
					
					if (hour != 0) {
						sb.append(hour);
						sb.append("h ");
					}
					if (minutes != 0) {
						sb.append(minutes);
						sb.append("m");
					}			
					return sb.toString();
				}			
			}
		}
		return "1d";
	}

	/**
	 * Always shows all three parts with a 480-minute day: 1000 gives 2 days with 40 minutes left
	 * over, so "2d 0h 40m".
	 */
	public static String getMinToDhm(int min) {
		StringBuffer sb = new StringBuffer(10);
		
		if (min == 0) {
			sb.append("0d 0h 0m");
		} else {
			int day  = min / 480;
			int rest = min % 480;
			int hour = rest / 60;
			int minute = rest % 60;
	        sb.append(day);
	        sb.append("d ");
	        sb.append(hour);
	        sb.append("h ");
	        sb.append(minute);
	        sb.append("m");
		}
		
		return sb.toString();
	}
	
	/**
	 * Shows whole 480-minute days plus whole hours in Korean units and drops leftover minutes
	 * under an hour, so 600 gives "1일 2시간 " and 1000 gives "2일 ". Zero uses its own fixed text.
	 */
	public static String getMinToDayHour(int min) {
		StringBuffer sb = new StringBuffer(10);
		
		if (min == 0) {
			sb.append("0일 시간");
			
		} else {
			int day  = min / 480;
			int hour = (min % 480) / 60;
			
			if (hour != 0) {
		        sb.append(day);
		        sb.append("일 ");
		        sb.append(hour);
		        sb.append("시간 ");
			} else {
		        sb.append(day);
		        sb.append("일 ");				
			}
		}
		return sb.toString();
	}
	

	/**
	 * Uses 60-minute hours with no day cap, so 125 gives "2시간 5분" and 120 gives "2시간".
	 */
	public static String getMinTohm(int min) {
		StringBuffer sb = new StringBuffer(10);
		
		if (min == 0) {
			sb.append("0시간");
			
		} else {
	        int hour = min / 60;
	        int minute = min % 60;
	        
	        if (minute != 0) {
	        	// Java division and remainder keep the sign, so -125 gives hour -2 and minute -5,
	        	// and the minute is flipped to print "-2시간 5분"; when the hour is 0, as for -30,
	        	// the minus stays on the minute.
	        	if (hour < 0 && min < 0) minute = minute * -1;
		        sb.append(hour);
		        sb.append("시간 ");
		        sb.append(minute);
		        sb.append("분");
	        } else {
		        sb.append(hour);
		        sb.append("시간");
	        }
		}
		
		return sb.toString();
	}
	
	/**
	 * Same arithmetic as getMinTohm with "h" and "m" units: 125 gives "2h 5m", 120 gives "2h", and
	 * -125 gives "-2h 5m".
	 */
	public static String getMinToHm(int min) {
		StringBuffer sb = new StringBuffer(10);
		
		if (min == 0) {
			sb.append("0h");
		} else {
	        int hour = min / 60;
	        int minute = min % 60;
	        
	        if (minute != 0) {
	        	if (hour < 0 && min < 0) minute = minute * -1;
		        sb.append(hour);
		        sb.append("h ");
		        sb.append(minute);
		        sb.append("m");		        
	        } else {
		        sb.append(hour);
		        sb.append("h");	        	
	        }
		}
		
		return sb.toString();
	}

	/**
	 * Parses a "yyyy-MM-dd" string and returns the one-letter Korean weekday, from 일 for Sunday to
	 * 토 for Saturday.
	 */
	public static String getKorDateDay(String datestr) {
		String kor_day = "";
		Calendar cal = Calendar.getInstance();
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
		
		try {
			cal.setTime(formatter.parse(datestr));
		} catch (Exception e) {
			Log.e("Exception", e.toString());
		}

		switch (cal.get(Calendar.DAY_OF_WEEK)) {
			case 1:	kor_day = "일"; break;
			case 2:	kor_day = "월"; break;
			case 3:	kor_day = "화"; break;
			case 4:	kor_day = "수"; break;
			case 5:	kor_day = "목"; break;
			case 6:	kor_day = "금"; break;
			case 7:	kor_day = "토"; break;
		}
		return kor_day;
	}
	
	/**
	 * When the last character is outside the Hangul syllable block, org comes back unchanged; an
	 * empty org makes charAt throw.
	 */
	public static String getComleteWordByJongsung(String org, String jong1, String jong2) {
		char lastChar 	= org.charAt(org.length()-1);
		String lastStr;

		// Hangul syllable: append jong2 when it has no final consonant, otherwise jong1
		if(lastChar >= 0xAC00 && lastChar <= 0xD7A3){
			// Each Hangul syllable has 28 final-consonant slots, and slot 0 means none, so U+AC00
			// gives 0 and takes jong2, while U+AC01 gives 1 and takes jong1.
			lastStr =  ((lastChar - 0xAC00)%28<=0) ? jong2 : jong1 ;
		} else {
			lastStr = "";
		}
		
		org += lastStr;
		
		return org;
	}	
	
	/**
	 * Uses the same test as getComleteWordByJongsung but returns only the chosen particle; when
	 * the last character is not a Hangul syllable it returns org itself.
	 */
	public static String getComleteWordByJongsungOnly(String org, String jong1, String jong2) {
		char lastChar 	= org.charAt(org.length()-1);
		String lastStr;

		if(lastChar >= 0xAC00 && lastChar <= 0xD7A3){
			lastStr =  ((lastChar - 0xAC00)%28<=0) ? jong2 : jong1 ;
		} else {
			lastStr = org;
		}		
		
		return lastStr;
	}
	
	/**
	 * Returns the minutes from clock time t1 to t2, reading hours from characters 0-1 and minutes
	 * from 3-4. Both times go on one fixed date, so only the time of day counts.
	 */
	public static long getDiff(String t1, String t2) {
		long diff = 0;		
		Calendar t1Calendar = Calendar.getInstance();
		t1Calendar.set(2020, 07, 01, Integer.parseInt(t1.substring(0,2)),Integer.parseInt(t1.substring(3,5)), 0 );

		Calendar t2Calendar = Calendar.getInstance();
		t2Calendar.set(2020, 07, 01, Integer.parseInt(t2.substring(0,2)),Integer.parseInt(t2.substring(3,5)), 0 );
		
		// When t1 is later than t2 the span crosses midnight and t2 moves to the next day, so
		// "22:00" to "02:00" gives 240 rather than -1200; equal times give 0.
		if(t1Calendar.compareTo(t2Calendar)==1) {
			t2Calendar.add(Calendar.DATE, 1);//1day
		}
		diff = (t2Calendar.getTimeInMillis()-t1Calendar.getTimeInMillis()) / (60 * 1000);		
		return diff;
	}
	
	/**
	 * Tests whether curtime lies strictly between t1 and t2, with the same fixed-date and next-day
	 * handling as getDiff. Both ends are excluded, so window "22:00" to "02:00" with "23:00" gives
	 * true and with "22:00" gives false.
	 */
	public static boolean getValidTm(String t1, String t2, String curtime) {
		Calendar t1Calendar = Calendar.getInstance();
		t1Calendar.set(2020, 07, 01, Integer.parseInt(t1.substring(0,2)),Integer.parseInt(t1.substring(3,5)), 0 );

		Calendar t2Calendar = Calendar.getInstance();
		t2Calendar.set(2020, 07, 01, Integer.parseInt(t2.substring(0,2)),Integer.parseInt(t2.substring(3,5)), 0 );

		Calendar curCalendar = Calendar.getInstance();
		curCalendar.set(2020, 07, 01, Integer.parseInt(curtime.substring(0,2)),Integer.parseInt(curtime.substring(3,5)), 0 );

		if(t1Calendar.compareTo(t2Calendar)==1) {
			t2Calendar.add(Calendar.DATE, 1);//1day
		}		
		
		return (t1Calendar.before(curCalendar) && t2Calendar.after(curCalendar)) ? true : false;
	}

	//빈 요일 뽑아주기
	public static int noworkday(String str, int type){
		
		// str is a comma list of day numbers 1 to 7; arrayAfter collects the unlisted days in
		// ascending order.
		StringTokenizer st = new StringTokenizer(str, ",");
		
		Vector<String> arrayBefore  	= new Vector<String>();
		Vector<String> arrayAfter 	= new Vector<String>();
		
		while (st.hasMoreTokens()) {
			arrayBefore.add(st.nextToken().trim());
		}
		
		for(int i=1;i<=7;i++){
			if(!arrayBefore.contains(String.valueOf(i))){
				arrayAfter.add(String.valueOf(i));
			}
		}
		int be1stDay = 0;
		int be2ndDay = 0;

		// Needs at least one listed day and two unlisted ones, otherwise both results stay 0. The
		// first pick is the day after the last listed token, so input order matters.
		if(arrayBefore.size() > 0 && arrayAfter.size()>1){
			be1stDay = Integer.parseInt(arrayBefore.get(arrayBefore.size()-1))+1;
			// Past 7 it wraps to the first two unlisted days, so "3,4,5,6,7" gives 1 and 2.
			if(be1stDay>7){
				be1stDay = Integer.parseInt(arrayAfter.get(0));
				be2ndDay = Integer.parseInt(arrayAfter.get(1));
			}else{
				if(be1stDay+1>7){
					be2ndDay = Integer.parseInt(arrayAfter.get(0));
				}else{
					// The second pick is the unlisted day after the first pick, wrapping to the
					// first unlisted day: "1,2,3,4,5" gives 6 then 7. If the first pick is itself
					// listed, indexOf returns -1 and idx becomes 0.
					int idx = arrayAfter.indexOf(String.valueOf(be1stDay))+1;

					if(idx >= arrayAfter.size()){
						be2ndDay = Integer.parseInt(arrayAfter.get(0));
					}else{
						be2ndDay = Integer.parseInt(arrayAfter.get(idx));
					}
				}
			}
		}

		// type 1 selects the first pick; any other value selects the second.
		return type == 1 ? be1stDay : be2ndDay;
	}
}
