/*
 * Reports device memory, internal storage, external storage, CPU text and uptime as display
 * strings or usage ratios. RAM figures pair ActivityManager's availMem with a total parsed from
 * the first line of /proc/meminfo. Storage figures multiply StatFs block counts by block size for
 * /data, the data directory or external storage. Ratio methods pass used and total bytes to
 * PublicFun.getRadio or getIntRadio. All methods are static, keep no state and re-read their
 * source on every call, so they can be called in any order. Read failures caught by the try blocks
 * give zero or empty values instead of exceptions.
 */
package com.telrovo.yixiubrother.fg.systemStatus.utils;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.os.Environment;
import android.os.StatFs;
import android.os.SystemClock;
import android.text.format.Formatter;

import com.telrovo.yixiubrother.framework.utils.PublicFun;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;

/**
 * 系统信息工具类
 * 
 */
public class SystemStatusUtil {
	/**
	 * 获取可用内存总量
	 * 
	 * @param appContext
	 * @return
	 */
	public static String getAvailableMemory(Activity appContext) {
		// Stays empty when appContext is null, so callers get "" instead of an exception.
		String availableMemoryStr = "";
		// 获取android当前可用内存大小
		if (appContext != null) {
			ActivityManager am = (ActivityManager) appContext
					.getSystemService(appContext.ACTIVITY_SERVICE);
			ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
			// getMemoryInfo fills mi in place, and availMem is in bytes.
			am.getMemoryInfo(mi);
			// mi.availMem; 当前系统的可用内存
			availableMemoryStr = Formatter.formatFileSize(appContext,
					mi.availMem);// 将获取的内存大小规格化
		}

		return availableMemoryStr;
	}

	/**
	 * 获取内存总量
	 * 
	 * @param appContext
	 * @return
	 */
	public static String getTotalMemory(Activity appContext) {
		// Stays 0 if opening or reading /proc/meminfo throws IOException, so zero bytes are then
		// formatted.
		long totalMemory = 0;
		String memInfoPath = "/proc/meminfo";// 系统内存信息文件
		String firstLine;

		FileReader fileReader;
		try {
			fileReader = new FileReader(memInfoPath);

			BufferedReader bufferedReader = new BufferedReader(
					fileReader, 8192);
			firstLine = bufferedReader.readLine();// 读取meminfo第一行，系统总内存大小

			String[] lineParts = firstLine.split("//s+");

			// 获得系统总内存，单位是KB
			String memTotalValue = lineParts[0].split(":")[1];
			// Example: for a first line "MemTotal:  3882468 kB", the text after the colon is cut
			// before the first 'k', trimmed to 3882468 and multiplied by 1024 to 3,975,647,232
			// bytes.
			String memTotalKb = memTotalValue.split("k")[0];
			// Multiplying by 1024L makes the product a long, so totals above 2 GiB do not wrap
			// around as an int would.
			totalMemory = Integer.valueOf(memTotalKb.trim()).intValue() * 1024L;// 获得系统总内存，单位是byte
			bufferedReader.close();

		} catch (IOException e) {
		}
		return Formatter.formatFileSize(appContext, totalMemory);// Byte转换为KB或者MB，内存大小规格化
	}

	/**
	 * Used memory is the meminfo total minus ActivityManager's availMem; with 4 GiB total and 1
	 * GiB available, getRadio receives 3 GiB as used and 4 GiB as total.
	 */
	public static String getMemoryRatio(Context appContext) {

		if (appContext == null) {
			return "";
		}

		// 获取android当前可用内存大小
		ActivityManager am = (ActivityManager) appContext
				.getSystemService(appContext.ACTIVITY_SERVICE);
		ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
		am.getMemoryInfo(mi);
		// mi.availMem; 当前系统的可用内存

		// 当前可用空间
		long availableMemory = mi.availMem;

		// On an IOException this stays 0, so getRadio receives minus availMem as used and 0 as
		// total.
		long totalMemory = 0;
		String memInfoPath = "/proc/meminfo";// 系统内存信息文件
		String firstLine;

		FileReader fileReader;

		try {
			fileReader = new FileReader(memInfoPath);

			BufferedReader bufferedReader = new BufferedReader(
					fileReader, 8192);
			firstLine = bufferedReader.readLine();// 读取meminfo第一行，系统总内存大小

			String[] lineParts = firstLine.split("//s+");

			// 获得系统总内存，单位是KB
			String memTotalValue = lineParts[0].split(":")[1];
			String memTotalKb = memTotalValue.split("k")[0];
			totalMemory = Integer.valueOf(memTotalKb.trim()).intValue() * 1024L;// 获得系统总内存，单位是byte
			bufferedReader.close();

		} catch (IOException e) {
		}

		return PublicFun.getRadio(totalMemory - availableMemory, totalMemory);
	}

	/**
	 * 获取内部总内存所占比例
	 * 
	 * @param appContext
	 * @return
	 */
	public static int getIntMemoryRatio(Activity appContext) {
		if (appContext == null) {
			return 0;
		}
		// 获取android当前可用内存大小
		ActivityManager am = (ActivityManager) appContext
				.getSystemService(appContext.ACTIVITY_SERVICE);
		ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
		am.getMemoryInfo(mi);
		// mi.availMem; 当前系统的可用内存

		// 当前可用空间
		long availableMemory = mi.availMem;

		long totalMemory = 0;
		String memInfoPath = "/proc/meminfo";// 系统内存信息文件
		String firstLine;
		FileReader fileReader;
		try {
			fileReader = new FileReader(memInfoPath);
			BufferedReader bufferedReader = new BufferedReader(
					fileReader, 8192);
			firstLine = bufferedReader.readLine();// 读取meminfo第一行，系统总内存大小
			String[] lineParts = firstLine.split("//s+");
			// 获得系统总内存，单位是KB
			String memTotalValue = lineParts[0].split(":")[1];
			String memTotalKb = memTotalValue.split("k")[0];
			totalMemory = Integer.valueOf(memTotalKb.trim()).intValue() * 1024L;// 获得系统总内存，单位是byte
			bufferedReader.close();
		} catch (IOException e) {
		}
		return PublicFun.getIntRadio(totalMemory - availableMemory,
				totalMemory);
	}

	/**
	 * 获取内部总空间总量
	 * 
	 * @param appContext
	 * @return
	 */
	public static String getTotalMemory2(Activity appContext) {
		// The path is given literally here, while getAvailableMemory2 takes it from
		// Environment.getDataDirectory(); restat re-reads the file system statistics.
		String path = "/data";
		StatFs stat = new StatFs(path);
		stat.restat(path);

		long totalStorage = 0;
		try {
			// Casting the first factor to long keeps the product from overflowing int: 4,000,000
			// blocks of 4096 bytes give 16,384,000,000 bytes.
			totalStorage = (long) stat.getBlockCount() * stat.getBlockSize();
		} catch (IllegalArgumentException e) {

		}
		return Formatter.formatShortFileSize(appContext, totalStorage);
	}

	/**
	 * 获取可用内部空间总量
	 * 
	 * @param appContext
	 * @return
	 */
	public static String getAvailableMemory2(Activity appContext) {
		File path = Environment.getDataDirectory();
		StatFs stat = new StatFs(path.getPath());

		long blockCount = 0;
		try {
			// getAvailableBlocks counts only blocks usable by applications, which can be fewer
			// than all free blocks.
			blockCount = (long) stat.getAvailableBlocks() * stat.getBlockSize();
		} catch (IllegalArgumentException e) {

		}
		return Formatter.formatShortFileSize(appContext, blockCount);
	}

	/**
	 * 获取内部总内存所占比例
	 * 
	 * @param appContext
	 * @return
	 */
	public static String getMemory2Ratio(Activity appContext) {
		// Used storage is the total of /data minus the data directory's available bytes; 1000
		// total and 250 available blocks of 4096 bytes pass 3,072,000 and 4,096,000 to getRadio.
		if (appContext == null) {
			return "";
		}
		String path = "/data";
		StatFs stat2 = new StatFs(path);
		stat2.restat(path);
		long total = 0;

		try {
			long blockSize2 = stat2.getBlockSize();
			long blockCount2 = stat2.getBlockCount();
			// Both factors are long locals, so the product is computed as a long.
			total = blockCount2 * blockSize2;

		} catch (IllegalArgumentException e) {

		}

		File path1 = Environment.getDataDirectory();
		StatFs stat1 = new StatFs(path1.getPath());

		long available = 0;

		try {
			long blockSize1 = stat1.getBlockSize();
			long availableBlocks1 = stat1.getAvailableBlocks();
			available = availableBlocks1 * blockSize1;
		} catch (IllegalArgumentException e) {

		}

		return PublicFun.getRadio(total - available, total);
	}

	/**
	 * 获取内部内存所占比例
	 * 
	 * @param appContext
	 * @return
	 */
	public static int getIntMemory2Ratio(Activity appContext) {
		// Same computation as getMemory2Ratio, but returns getIntRadio's int, and 0 for a null
		// appContext.
		if (appContext == null) {
			return 0;
		}
		String path = "/data";
		StatFs stat2 = new StatFs(path);
		stat2.restat(path);
		long total = 0;

		try {
			long blockSize2 = stat2.getBlockSize();
			long blockCount2 = stat2.getBlockCount();
			total = blockCount2 * blockSize2;

		} catch (IllegalArgumentException e) {

		}

		File path1 = Environment.getDataDirectory();
		StatFs stat1 = new StatFs(path1.getPath());

		long available = 0;

		try {
			long blockSize1 = stat1.getBlockSize();
			long availableBlocks1 = stat1.getAvailableBlocks();
			available = availableBlocks1 * blockSize1;
		} catch (IllegalArgumentException e) {

		}
		return PublicFun.getIntRadio(total - available, total);
	}

	/**
	 * 获取外部总空间总量
	 * 
	 * @param appContext
	 * @return
	 */
	public static String getTotalExternalMemorySize(Activity appContext) {
		// When PublicFun.isSDCardExisted reports no card the method returns "" and never builds a
		// StatFs.
		if (PublicFun.isSDCardExisted()) {
			File path = Environment.getExternalStorageDirectory();
			StatFs stat = new StatFs(path.getPath());
			long blockSize = stat.getBlockSize();

			long totalBlocks = stat.getBlockCount();
			// totalBlocks and blockSize are long, so the byte count is computed as a long.
			return Formatter.formatShortFileSize(appContext, totalBlocks
					* blockSize);
		} else {
			return "";
		}

	}

	/**
	 * 获取可用外部空间总量
	 * 
	 * @param appContext
	 * @return
	 */
	public static String getAvailableExternalMemorySize(Activity appContext) {
		if (PublicFun.isSDCardExisted()) {
			File path = Environment.getExternalStorageDirectory();
			StatFs stat = new StatFs(path.getPath());
			long blockSize = stat.getBlockSize();
			long availableBlocks = stat.getAvailableBlocks();
			return Formatter.formatShortFileSize(appContext, availableBlocks
					* blockSize);
		} else {
			return "";
		}

	}

	/**
	 * 获取外部所占比例
	 * 
	 * @param appContext
	 * @return
	 */
	public static String getExternalMemoryRatio(Activity appContext) {
		// A null context or no card gives ""; otherwise 2000 total and 500 available blocks of
		// 4096 bytes pass 6,144,000 used and 8,192,000 total to getRadio.
		if (appContext == null || !PublicFun.isSDCardExisted()) {
			return "";
		}

		File path = Environment.getExternalStorageDirectory();
		StatFs stat = new StatFs(path.getPath());
		long blockSize = stat.getBlockSize();

		long totalBlocks = stat.getBlockCount();

		long availableBlocks = stat.getAvailableBlocks();

		return PublicFun.getRadio(totalBlocks * blockSize - availableBlocks
				* blockSize, totalBlocks * blockSize);
	}

	/**
	 * 获取外部内存所占比例
	 * 
	 * @param appContext
	 * @return
	 */
	public static int getIntExternalMemoryRatio(Activity appContext) {
		// Same as getExternalMemoryRatio, but returns 0 on the early exit and getIntRadio's int
		// otherwise.
		if (appContext == null || !PublicFun.isSDCardExisted()) {
			return 0;
		}
		File path = Environment.getExternalStorageDirectory();
		StatFs stat = new StatFs(path.getPath());
		long blockSize = stat.getBlockSize();
		long totalBlocks = stat.getBlockCount();
		long availableBlocks = stat.getAvailableBlocks();
		return PublicFun.getIntRadio(totalBlocks * blockSize
				- availableBlocks * blockSize, totalBlocks * blockSize);
	}

	/**
	 * Runs cat on /proc/cpuinfo as a child process and returns its output text, or "" if starting
	 * or reading fails.
	 */
	public static String getCpu() {
		StringBuilder result = new StringBuilder();
		try {
			ProcessBuilder cmd;

			String[] args = { "/system/bin/cat", "/proc/cpuinfo" };
			cmd = new ProcessBuilder(args);

			Process process = cmd.start();
			InputStream in = process.getInputStream();
			// The buffer caps the returned text at 1024 bytes, decoded with the platform default
			// charset.
			byte[] re = new byte[1024];

			// 只读取第一块数据
			int n;
			while ((n = in.read(re)) != -1) {
				System.out.println(new String(re, 0, n));
				result = result.append(new String(re, 0, n));
				// Stops after the first chunk, so later output is never read.
				break;
			}

			in.close();
			// The child is destroyed right after its stream is closed, whether or not cat has
			// finished writing.
			process.destroy();

		} catch (IOException ex) {
			// IOException traces are printed while any other Throwable is dropped; both return
			// whatever was appended so far.
			ex.printStackTrace();
		} catch (Throwable e) {
		}

		return result.toString();
	}

	/**
	 * Returns two strings taken from the first two lines of /proc/cpuinfo, each split on runs of
	 * whitespace.
	 */
	public static String[] getCpu2() {
		String cpuInfoPath = "/proc/cpuinfo";
		String[] cpuInfo = { "", "" };
		String[] words;

		try {

			FileReader fr = new FileReader(cpuInfoPath);
			BufferedReader bufferedReader = new BufferedReader(fr, 8192);
			words = bufferedReader.readLine().split("\\s+");
			// Starting at index 2 skips the field name and colon, so "Field : A B" gives "A B "
			// with a trailing space.
			for (int i = 2; i < words.length; i++) {
				cpuInfo[0] = cpuInfo[0] + words[i] + " ";
			}
			words = bufferedReader.readLine().split("\\s+");
			// Keeps only the third word of the second line, e.g. "38.40" from "Field2 : 38.40".
			cpuInfo[1] += words[2];
			bufferedReader.close();

			return cpuInfo;
		} catch (IOException e) {
		} catch (Throwable ex) {
		}
		// A missing or short line throws inside the try, and the Throwable catch returns the array
		// as filled so far, starting from two empty strings.
		return cpuInfo;
	}

	/**
	 * elapsedRealtime counts milliseconds since boot including deep sleep; leftover seconds are
	 * dropped, so 7,500 s gives h=2, m=5 and "2 小时5 分钟".
	 */
	public static String getSystemRunTime() {

		long ut = SystemClock.elapsedRealtime() / 1000;

		if (ut == 0) {
			ut = 1;
		}
		int m = (int) ((ut / 60) % 60);
		// Hours are not folded into days, so 90,000 s reads as 25 hours.
		int h = (int) (ut / 3600);

		return h + " " + "小时" + m + " " + "分钟";

	}

}
