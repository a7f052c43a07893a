/*
 * Static helpers used across the app for connectivity checks, intent launching, date comparisons,
 * image loading and caching files under the app's private files directory. Downloads and saves
 * write into an ipl subfolder of getFilesDir: JSON files are named by a caller key and HTML score
 * cards by match id. The read and existence checks rebuild those same paths, so names must match
 * between writer and reader. Date helpers format the current moment with getToday and parse it
 * back with the same pattern, so comparisons run at that pattern's precision. Many methods catch
 * exceptions and return a default (false, null or an empty string) instead of throwing.
 */
package com.milaro.ipl2016.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.milaro.ipl2016.IPLApplication;
import com.milaro.ipl2016.R;
import com.milaro.ipl2016.sharedpreferences.AppPreferences;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.InputStream;
import java.io.PrintWriter;
import java.net.URL;
import java.net.URLConnection;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

public class Utils {
	public static String TAG = "Utils";

	/**
	 * Reports a connection only when an active network exists and is both available and connected.
	 * With no active network, for example in airplane mode, the result is false. Reading network
	 * state needs the ACCESS_NETWORK_STATE permission.
	 */
	public static boolean checkInternetConnection(Context _activity) {
		ConnectivityManager conMgr = (ConnectivityManager) _activity.getSystemService(Context.CONNECTIVITY_SERVICE);

		// ARE WE CONNECTED TO THE NET
		if (conMgr.getActiveNetworkInfo() != null && conMgr.getActiveNetworkInfo().isAvailable()
				&& conMgr.getActiveNetworkInfo().isConnected()) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Fires an implicit ACTION_VIEW intent for the parsed URL. If no installed app handles it,
	 * startActivity throws ActivityNotFoundException, which is not caught here, unlike in
	 * listOfDeveloperApps.
	 */
	public static void invokeWebBrowser(Activity activity, String url) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setData(Uri.parse(url));
		activity.startActivity(intent);
	}

	/**
	 * Builds a new single-entry map whose Authorization value is whatever is stored under the
	 * "token" preference of the application instance.
	 */
	public static HashMap<String, String> getAuthorization() {
		HashMap<String, String> header = new HashMap<String, String>();
		header.put("Authorization",
				AppPreferences.getStringPreference(IPLApplication.getInstance(), "token"));
		return header;
	}

	/**
	 * Converts a timestamp to day-month-year, so "2018-04-07T10:30:00.000Z" becomes "07-Apr-2018"
	 * in an English locale. The Z is matched as a literal, so the time is read in the device's
	 * default time zone rather than as UTC.
	 */
	public static String formatDate(String longDate) {
		String shortDate = "";
		try {
			SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd'T'hh:mm:ss.SSS'Z'");
			Date date = simpleDateFormat.parse(longDate);
			simpleDateFormat = new SimpleDateFormat("dd-MMM-yyyy");
			shortDate = simpleDateFormat.format(date);
		} catch (ParseException e) {
		}
		// A ParseException leaves shortDate empty, so unparseable input returns "" instead of
		// throwing.
		return shortDate;
	}

	/**
	 * Null or empty input returns false before the EMAIL_ADDRESS pattern runs. Otherwise the whole
	 * string must match that pattern.
	 */
	public static boolean isValidEmail(String email) {
		boolean isValid = false;

		if (!TextUtils.isEmpty(email) && Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
			isValid = true;
		}

		return isValid;
	}

	/**
	 * Loads the URL as a bitmap asynchronously, so the method returns before the background
	 * changes. The view's background is only set inside onResourceReady.
	 */
	@SuppressLint("NewApi")
	public static void setBackground(Context ctx, String url, final View view) {
		Glide.with(ctx).load(url).asBitmap().into(new SimpleTarget<Bitmap>() {
			@SuppressWarnings("deprecation")
			@Override
			public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
				Drawable drawable = new BitmapDrawable(resource);
				// View.setBackground exists from API 16 (Jelly Bean), so older devices use
				// setBackgroundDrawable. That is why the method suppresses the NewApi lint check.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
					view.setBackground(drawable);
				} else {
					view.setBackgroundDrawable(drawable);
				}
			}
		});
	}

	/**
	 * Streams the URL body into filesDir/ipl/<fileName>.json, replacing any older copy. Connecting
	 * may take 10 s and each read may wait 5 s. Returns true only after every byte is written and
	 * both streams are closed. Any exception, including a timeout, is printed and yields false.
	 */
	public static boolean downloadFile(String server_url, Context context, String fileName) {
		boolean downloaded = false;
		try {
			URL url = new URL(server_url);
			URLConnection ucon = url.openConnection();
			ucon.setReadTimeout(5000);
			ucon.setConnectTimeout(10000);
			ucon.setUseCaches(false);
			ucon.addRequestProperty("Cache-Control", "no-cache");
			InputStream is = ucon.getInputStream();
			BufferedInputStream inStream = new BufferedInputStream(is, 1024 * 5);
			File file = new File(context.getFilesDir().getAbsolutePath(),
					"/ipl/" + fileName + ".json");
			// When nothing exists at the path yet, mkdirs creates the ipl folder and also an empty
			// directory with the file's own name. The exists/delete step removes that directory,
			// or an earlier download, so createNewFile can make a plain file.
			file.mkdirs();
			if (file.exists()) {
				file.delete();
			}
			file.createNewFile();
			FileOutputStream outStream = new FileOutputStream(file);
			byte[] buff = new byte[5 * 1024];

			// Read bytes (and store them) until there is nothing more to read(-1)
			int len;
			// Each read returns up to 5 KB, or -1 at end of stream. Only len bytes are written, so
			// a short final chunk is not padded.
			while ((len = inStream.read(buff)) != -1) {
				outStream.write(buff, 0, len);
			}

			// clean up
			outStream.flush();
			outStream.close();
			inStream.close();
			downloaded = true;

		} catch (Exception e) {
			e.printStackTrace();
		}
		return downloaded;
	}

	/**
	 * Writes the string to the same filesDir/ipl/<fileName>.json path that downloadFile uses, so
	 * either one can feed getFileFromInternalStorage. Returns false if any step throws.
	 */
	public static boolean saveInInternalStorage(Context ctx, String result, String fileName) {
		boolean saved = false;
		try {
			File file = new File(ctx.getFilesDir().getAbsolutePath(), "/ipl/" + fileName + ".json");
			// Same mkdirs-then-delete sequence as downloadFile, after which FileWriter creates the
			// file afresh.
			file.mkdirs();
			if (file.exists()) {
				file.delete();
			}
			PrintWriter textFileWriter = new PrintWriter(new FileWriter(file));
			textFileWriter.write(result);
			textFileWriter.close();
			saved = true;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return saved;
	}

	/**
	 * Reads the cached JSON back as a UTF-8 string. Returns null when the file is absent or when
	 * reading throws.
	 */
	public static String getFileFromInternalStorage(Context ctx, String fileName) {
		String jsonString = null;
		try {
			String path = ctx.getFilesDir().getAbsolutePath() + "/ipl/" + fileName + ".json";
			File file = new File(path);
			if (file.exists()) {

				InputStream is = new FileInputStream(file);
				// The value from available() is taken as the file size; it sizes the buffer that a
				// single read call fills.
				int size = is.available();

				byte[] buffer = new byte[size];

				is.read(buffer);

				is.close();

				jsonString = new String(buffer, "UTF-8");
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		return jsonString;
	}

	/**
	 * Checks the .json path that downloadFile and saveInInternalStorage write, so callers can
	 * decide between reading the cache and downloading.
	 */
	public static boolean isFileExistInInternalStorage(Context ctx, String fileName) {
		try {
			String path = ctx.getFilesDir().getAbsolutePath() + "/ipl/" + fileName + ".json";
			File file = new File(path);
			if (file.exists()) {
				return true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * Same check as isFileExistInInternalStorage, but for the .html score card that
	 * downloadScoreCard saves under a match id.
	 */
	public static boolean isScoreCardExistInInternalStorage(Context ctx, String fileName) {
		try {
			String path = ctx.getFilesDir().getAbsolutePath() + "/ipl/" + fileName + ".html";
			File file = new File(path);
			if (file.exists()) {
				return true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * Maps a full team name to its short form. It compares the title, ignoring case, with the
	 * team_* string resources and returns the matching team_short_* resource. Eight teams are
	 * covered; any other title returns null, and a null title throws NullPointerException.
	 */
	public static String getTeamShortName(String title) {
		if (title.equalsIgnoreCase(IPLApplication.getInstance().getString(R.string.team_bangalore))) {
			return IPLApplication.getInstance().getString(R.string.team_short_bangalore);
		} else if (title.equalsIgnoreCase(IPLApplication.getInstance().getString(R.string.team_chennai))) {
			return IPLApplication.getInstance().getString(R.string.team_short_chennai);
		} else if (title.equalsIgnoreCase(IPLApplication.getInstance().getString(R.string.team_kolkata))) {
			return IPLApplication.getInstance().getString(R.string.team_short_kolkata);
		} else if (title.equalsIgnoreCase(IPLApplication.getInstance().getString(R.string.team_hyderabad))) {
			return IPLApplication.getInstance().getString(R.string.team_short_hyderabad);
		} else if (title.equalsIgnoreCase(IPLApplication.getInstance().getString(R.string.team_delhi))) {
			return IPLApplication.getInstance().getString(R.string.team_short_delhi);
		} else if (title.equalsIgnoreCase(IPLApplication.getInstance().getString(R.string.team_mumbai))) {
			return IPLApplication.getInstance().getString(R.string.team_short_mumbai);
		} else if (title.equalsIgnoreCase(IPLApplication.getInstance().getString(R.string.team_rajasthan))) {
			return IPLApplication.getInstance().getString(R.string.team_short_rajasthan);
		} else if (title.equalsIgnoreCase(IPLApplication.getInstance().getString(R.string.team_punjab))) {
			return IPLApplication.getInstance().getString(R.string.team_short_punjab);
		}else {
			return null;
		}
	}
	
	/**
	 * Formats the current moment with the given SimpleDateFormat pattern in the default locale and
	 * time zone.
	 */
	public static String getToday(String format) {
		Date date = new Date();
		SimpleDateFormat formatter = new SimpleDateFormat(format);
		return formatter.format(date);
	}

	/**
	 * Classifies a match day as "completed", "today" or "Upcoming". The input is split on '-': the
	 * first part, stripped to digits, is the day and the second is the month name, and both are
	 * paired with a fixed year of 2018. For example, "7th-April" becomes "April-7-2018". Input
	 * with fewer than two parts, or a day with no digits, ends in the catch and returns "".
	 */
	public static String compareMatchDate(String date) {
		String status = "";

		SimpleDateFormat sdf = new SimpleDateFormat("MMMM-dd-yyyy");

		Date matchDate;

		try {
			String[] dateArray = date.split("-");
			String dateStr = dateArray[0];
			String monthStr = dateArray[1];
			int matDay = Integer.parseInt(dateStr.replaceAll("[^0-9]", ""));
			matchDate = sdf.parse(monthStr + "-" + matDay + "-" + 2018);
			String today = Utils.getToday("MMMM-dd-yyyy");
			// Today is formatted and reparsed with the same date-only pattern, so both dates fall
			// at midnight and compareTo yields 0 on the match day itself.
			Date todayDt = sdf.parse(today);
			int result = matchDate.compareTo(todayDt);
			if (result < 0) {
				status = "completed";
			} else if (result == 0) {
				status = "today";
			} else {
				status = "Upcoming";
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		return status;
	}

	/**
	 * Returns "valid" while the current minute is strictly before the match start, and "notValid"
	 * from the start minute onward. The date must look like "April 07 2018" and the time like
	 * "08:00 PM". Unparseable input returns "".
	 */
	public static String compareMatchDateTime(String date, String time) {
		String status = "";

		SimpleDateFormat sdf = new SimpleDateFormat("MMMM dd yyyy hh:mm a");

		Date matchDate;

		try {
			matchDate = sdf.parse(date + " " + time);
			String today = Utils.getToday("MMMM dd yyyy hh:mm a");
			Date todayDt = sdf.parse(today);
			int result = todayDt.compareTo(matchDate);
			if (result < 0) {
				status = "valid";
			} else {
				status = "notValid";
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		return status;
	}

	/**
	 * Like compareMatchDateTime, but a match still counts as "valid" until its four-hour window
	 * has ended.
	 */
	public static String compareMatchDateTimeWithLimit(String date,
			String time) {
		String status = "";

		SimpleDateFormat sdf = new SimpleDateFormat("MMMM dd yyyy hh:mm a");

		Date matchDate;

		try {
			matchDate = sdf.parse(date + " " + time);
			String today = Utils.getToday("MMMM dd yyyy hh:mm a");
			Date currDateTime = sdf.parse(today);

			// a match is treated as running for four hours after its start
			Date endDate = new Date(matchDate.getTime() + 14400000L);

			int resultFrom = currDateTime.compareTo(matchDate);
			int resultTo = currDateTime.compareTo(endDate);

			// Both notValid branches together match exactly when now is at or past endDate, so
			// times before or during the match give "valid". Example: a start of "April 07 2018"
			// "08:00 PM" puts endDate at midnight on April 8, so 11:59 PM is valid and 12:00 AM is
			// not.
			if (resultFrom > 0 && resultTo > 0) {
				status = "notValid";
			} else if (resultFrom >= 0 && resultTo >= 0) {
				status = "notValid";
			} else {
				status = "valid";
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		return status;
	}
	/**
	 * True once the current minute reaches the match start. False before that or when parsing
	 * fails. Takes the same date and time inputs as compareMatchDateTime.
	 */
	public static boolean compareMatchDateWithElapsedTime(String date, String time) {
		boolean elapsed = false;

		SimpleDateFormat sdf = new SimpleDateFormat("MMMM dd yyyy hh:mm a");

		Date matchDate;

		try {
			matchDate = sdf.parse(date + " " + time);
			String today = Utils.getToday("MMMM dd yyyy hh:mm a");
			Date currDateTime = sdf.parse(today);
			int resultFrom = currDateTime.compareTo(matchDate);
			if (resultFrom >=0) {
				elapsed = true;
			} else {
				elapsed = false;
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		return elapsed;
	}

	/**
	 * Shows a bundled logo for one of eight franchise names or "TBD", matched ignoring case. An
	 * unlisted name leaves the view untouched, and a null name throws NullPointerException.
	 */
	public static void setBitmapFromServer(final ImageView imgView, String imgUrl, String teamName) {
		String emptyUrl="";
        if (teamName.equalsIgnoreCase("Sunrisers Hyderabad")) {

            // Each branch loads an empty string and passes the team's drawable as the placeholder,
            // which Glide puts on the view while it handles the request.
            Glide.with(IPLApplication.getInstance())
                    .load(emptyUrl)
                    .placeholder(R.drawable.srh_logo)
                    .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                    .into(imgView);
        } else if (teamName.equalsIgnoreCase("Royal Challengers Bangalore")) {

            Glide.with(IPLApplication.getInstance())
                    .load(emptyUrl)
                    .placeholder(R.drawable.rcb_logo)
                    .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                    .into(imgView);
        } else if (teamName.equalsIgnoreCase("Delhi Daredevils")) {

            Glide.with(IPLApplication.getInstance())
                    .load(emptyUrl)
                    .placeholder(R.drawable.dd_logo)
                    .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                    .into(imgView);
        } else if (teamName.equalsIgnoreCase("Chennai Super Kings")) {

            Glide.with(IPLApplication.getInstance())
                    .load(emptyUrl)
                    .placeholder(R.drawable.csk_logo)
                    .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                    .into(imgView);
        } else if (teamName.equalsIgnoreCase("Rajasthan Royals")) {

            Glide.with(IPLApplication.getInstance())
                    .load(emptyUrl)
                    .placeholder(R.drawable.rr_logo)
                    .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                    .into(imgView);
        } else if (teamName.equalsIgnoreCase("Kings XI Punjab")) {

            Glide.with(IPLApplication.getInstance())
                    .load(emptyUrl)
                    .placeholder(R.drawable.kxip_logo)
                    .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                    .into(imgView);
        } else if (teamName.equalsIgnoreCase("Mumbai Indians")) {

            Glide.with(IPLApplication.getInstance())
                    .load(emptyUrl)
                    .placeholder(R.drawable.mi_logo)
                    .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                    .into(imgView);
        } else if (teamName.equalsIgnoreCase("Kolkata Knight Riders")) {

            Glide.with(IPLApplication.getInstance())
                    .load(emptyUrl)
                    .placeholder(R.drawable.kkr_logo)
                    .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                    .into(imgView);
        } else if (teamName.equalsIgnoreCase("TBD")) {

            Glide.with(IPLApplication.getInstance())
                    .load(emptyUrl)
                    .placeholder(R.drawable.team_tbd_logo)
                    .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                    .into(imgView);
        }
	}

    /**
     * Same dispatch as setBitmapFromServer, but with team-picture drawables instead of logos.
     * "TBD" reuses the logo placeholder.
     */
    public static void setProfileFromServer(final ImageView imgView, String imgUrl, String teamName) {
        String emptyUrl="";
        if (teamName.equalsIgnoreCase("Sunrisers Hyderabad")) {

            Glide.with(IPLApplication.getInstance())
                    .load(emptyUrl)
                    .placeholder(R.drawable.team_srh)
                    .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                    .into(imgView);
        } else if (teamName.equalsIgnoreCase("Royal Challengers Bangalore")) {

            Glide.with(IPLApplication.getInstance())
                    .load(emptyUrl)
                    .placeholder(R.drawable.rcb_team)
                    .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                    .into(imgView);
        } else if (teamName.equalsIgnoreCase("Delhi Daredevils")) {

            Glide.with(IPLApplication.getInstance())
                    .load(emptyUrl)
                    .placeholder(R.drawable.delhi_team)
                    .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                    .into(imgView);
        } else if (teamName.equalsIgnoreCase("Chennai Super Kings")) {

            Glide.with(IPLApplication.getInstance())
                    .load(emptyUrl)
                    .placeholder(R.drawable.csk_teams)
                    .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                    .into(imgView);
        } else if (teamName.equalsIgnoreCase("Rajasthan Royals")) {

            Glide.with(IPLApplication.getInstance())
                    .load(emptyUrl)
                    .placeholder(R.drawable.rr_team)
                    .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                    .into(imgView);
        } else if (teamName.equalsIgnoreCase("Kings XI Punjab")) {

            Glide.with(IPLApplication.getInstance())
                    .load(emptyUrl)
                    .placeholder(R.drawable.kixp_team)
                    .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                    .into(imgView);
        } else if (teamName.equalsIgnoreCase("Mumbai Indians")) {

            Glide.with(IPLApplication.getInstance())
                    .load(emptyUrl)
                    .placeholder(R.drawable.mi_team)
                    .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                    .into(imgView);
        } else if (teamName.equalsIgnoreCase("Kolkata Knight Riders")) {

            Glide.with(IPLApplication.getInstance())
                    .load(emptyUrl)
                    .placeholder(R.drawable.kkr_team)
                    .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                    .into(imgView);
        } else if (teamName.equalsIgnoreCase("TBD")) {

            Glide.with(IPLApplication.getInstance())
                    .load(emptyUrl)
                    .placeholder(R.drawable.team_tbd_logo)
                    .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                    .into(imgView);
        }
    }
        /**
         * True only while the current time is strictly before 20:00:00 on April 07 2018 in the
         * device's time zone. At or after that moment, or if parsing fails, it returns false. The
         * pattern uses 24-hour HH, unlike the hh/a patterns in the match-time helpers.
         */
        public static boolean displayLandingPage() {
            boolean display = false;

            SimpleDateFormat sdf = new SimpleDateFormat("MMMM dd yyyy HH:mm:ss");

            Date currentDate;
            Date targetDate;

            try {
                String today = Utils.getToday("MMMM dd yyyy HH:mm:ss");
                currentDate = sdf.parse(today);
                targetDate = sdf.parse("April 07 2018 20:00:00");

                if (currentDate.after(targetDate)) {
                    display = false;
                } else if (currentDate.before(targetDate)) {
                    display = true;
                } else if (currentDate.equals(targetDate)) {
                    display = false;
                }
            } catch (Exception e) {
            }

            return display;
        }

        /**
         * Same comparison at day precision against April 05 2017. True only on days before that
         * date, false from that day on.
         */
        public static boolean displayPreviousResults() {
            boolean display = false;

            SimpleDateFormat sdf = new SimpleDateFormat("MMMM dd yyyy");

            Date currentDate;
            Date targetDate;

            try {
                String today = Utils.getToday("MMMM dd yyyy");
                currentDate = sdf.parse(today);
                targetDate = sdf.parse("April 05 2017");

                if (currentDate.after(targetDate)) {
                    display = false;
                } else if (currentDate.before(targetDate)) {
                    display = true;
                } else if (currentDate.equals(targetDate)) {
                    display = false;
                }
            } catch (Exception e) {
            }

            return display;
        }

        /**
         * True only when the current second is strictly after matchDt. matchDt must follow "MMMM
         * dd yyyy HH:mm:ss", for example "April 07 2018 20:00:00". An equal, earlier or
         * unparseable value gives false.
         */
        public static boolean isMatchStarted(String matchDt) {
            boolean started = false;
            SimpleDateFormat sdf = new SimpleDateFormat("MMMM dd yyyy HH:mm:ss");
            Date currentDate;
            Date targetDate;
            try {
                String today = Utils.getToday("MMMM dd yyyy HH:mm:ss");
                currentDate = sdf.parse(today);
                targetDate = sdf.parse(matchDt);
                if (currentDate.after(targetDate)) {
                    started = true;
                } else if (currentDate.before(targetDate)) {
                    started = false;
                } else if (currentDate.equals(targetDate)) {
                    started = false;
                }
            } catch (Exception e) {
            }
            return started;
        }

    /**
     * Opens the store's developer page for publisherName through the market scheme. If no app
     * handles that scheme, it falls back to the web URL, and a failure there propagates to the
     * caller.
     */
    public static void listOfDeveloperApps(Context context, String publisherName) {
        try {
            context.startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("market://developer?id=" + publisherName)));
        } catch (ActivityNotFoundException anfe) {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(
                    "http://play.google.com/store/apps/developer?id=" + publisherName)));
        }

    }

	/**
	 * Same download routine as downloadFile, but the body is saved as filesDir/ipl/<matchid>.html,
	 * the path that isScoreCardExistInInternalStorage checks.
	 */
	public static boolean downloadScoreCard(String server_url, Context context, String matchid) {
		boolean downloaded = false;
		try {
			URL url = new URL(server_url);
			URLConnection ucon = url.openConnection();
			ucon.setReadTimeout(5000);
			ucon.setConnectTimeout(10000);
			ucon.setUseCaches(false);
			ucon.addRequestProperty("Cache-Control", "no-cache");
			InputStream is = ucon.getInputStream();
			BufferedInputStream inStream = new BufferedInputStream(is, 1024 * 5);
			File file = new File(context.getFilesDir().getAbsolutePath(),
					"/ipl/" + matchid + ".html");
			// As in downloadFile, delete clears the directory that mkdirs just made at the file
			// path, or an older score card, before createNewFile runs.
			file.mkdirs();
			if (file.exists()) {
				file.delete();
			}
			file.createNewFile();
			FileOutputStream outStream = new FileOutputStream(file);
			byte[] buff = new byte[5 * 1024];

			// Read bytes (and store them) until there is nothing more to read(-1)
			int len;
			while ((len = inStream.read(buff)) != -1) {
				outStream.write(buff, 0, len);
			}

			// clean up
			outStream.flush();
			outStream.close();
			inStream.close();
			downloaded = true;

		} catch (Exception e) {
			e.printStackTrace();
		}
		return downloaded;
	}



}
