/*
 * Keeps the login dialog's header image, link and title as versioned files in the resource
 * directory, and refreshes them from the server in a background job. Each file name is prefix +
 * version + suffix, so one version string ties the three files together. getLoginHeadImage reads
 * the local set chosen by getLastImgVer. The job asks the server for a newer version, writes the
 * new files, pushes them into an open login dialog through LoginContext, and then deletes the
 * older files. LoginContext.setInstallDir must have set the resource directory before any of this
 * runs.
 */
package com.syrolor.ihos.core.ui.login;

import com.syrolor.ihos.AppConstants;
import com.syrolor.ihos.connector.client.infce.LdgHeadImgInfcer;
import com.syrolor.ihos.connector.protocol.ReturnObjectEnum;
import com.syrolor.ihos.core.ui.engine.ExceptionReportor;
import com.syrolor.ihos.engine.IHosModule;
import com.syrolor.util.Base64;
import com.syrolor.util.CharSet;
import com.syrolor.util.DatetimeUtils;
import com.syrolor.util.FileUtil;

import java.io.File;
import java.io.IOException;
import java.util.Map;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.Job;

public class LdgHeadImageLoader {
	public static final String IMG_SUFFIX = ".png";
	public static final String IMG_PREFIX = "ldghead.img.";
	public static final String LINK_SUFFIX = ".txt";
	public static final String LINK_PREFIX = "ldghead.link.";
	public static final String TITLE_SUFFIX = ".txt";
	public static final String TITLE_PREFIX = "ldghead.title.";
	
	/**
	 * Used when no local image exists; it is sent to the server as the current version and used in
	 * the cleanup file names.
	 */
	public static final String DEFAULT_VERSION = "0000000000";

	/**
	 * With no local image, the result has no file and an empty title and url. Otherwise the link
	 * and title are read from the matching text files, and each falls back to an empty string if
	 * it can't be read.
	 */
	public static TitleImage getLoginHeadImage() {
		File resDir = LoginContext.getResDir();
		String lastVersion = getLastImgVer();
		File lastHeadImgFile = null;
		if (lastVersion != null) {
			lastHeadImgFile  = new File(resDir, IMG_PREFIX + lastVersion + IMG_SUFFIX);
		} else {
			lastVersion = DEFAULT_VERSION;
		}
		
		TitleImage tImg = new TitleImage();
		if (lastHeadImgFile != null) {
			tImg.setFile(lastHeadImgFile);
			tImg.setUrl(getFileContent(resDir, LINK_PREFIX + lastVersion + LINK_SUFFIX));
			tImg.setTitle(getFileContent(resDir, TITLE_PREFIX + lastVersion + TITLE_SUFFIX));
		} else {
			tImg.setTitle("");
			tImg.setUrl("");
		}
		return tImg;
	}
	
	private static String getFileContent(File resDir, String fileName) {
		try {
			return FileUtil.getFileContent(new File(resDir, fileName).getAbsolutePath(), CharSet.UTF8, false);
		} catch (Exception e) {
			e.printStackTrace();
			ExceptionReportor.report(IHosModule.CORE, e);
			return "";
		}
	}
	
	/**
	 * Compares canonical paths, so a version string that adds path segments is refused: version
	 * "a/b" gives the parent res/ldghead.img.a, not res, so this returns false.
	 */
	private static boolean isDirectlyIn(File dir, File file) throws IOException {
		File parent = file.getCanonicalFile().getParentFile();
		return parent != null && parent.equals(dir.getCanonicalFile());
	}
	
	/**
	 * Takes the text between the prefix and the first ".png" of each matching file name and keeps
	 * the lexicographically smallest one. With versions 0001 and 0002 it returns "0001". It
	 * returns null when nothing matches or the directory can't be listed.
	 */
	private static String getLastImgVer() {
		String lastVersion = null;
		File resDir = LoginContext.getResDir();
		File[] listFiles = resDir.listFiles();
		if (listFiles != null) {
			for (File f : listFiles) {
				String fileName = f.getName();
				if (fileName.startsWith(IMG_PREFIX) && fileName.endsWith(IMG_SUFFIX)) {
					String version = fileName.substring(IMG_PREFIX.length(), fileName.indexOf(IMG_SUFFIX));
					if (lastVersion == null) {
						lastVersion = version;
					}
					if (lastVersion.compareTo(version) > 0) {
						lastVersion = version;
					}
				}
			}
		}
		return lastVersion;
	}
	
	/**
	 * Each call schedules a new job named with the current time in milliseconds, and returns
	 * without waiting for the job.
	 */
	public static void scheduleLoadLoginTitleImg() { 
		new LoadRemoteImageJob("Load-Login-Img-" + DatetimeUtils.getTimeInMillis()).schedule();
	}
	
	private static class LoadRemoteImageJob extends Job {

		public LoadRemoteImageJob(String name) {
			super(name);
		}

		@Override
		protected IStatus run(IProgressMonitor monitor) {
			String lastImgVer = getLastImgVer();
			if (lastImgVer == null) {
				lastImgVer = DEFAULT_VERSION;
			}
			File resDir = LoginContext.getResDir();
			Map<String, String> returnParams = new LdgHeadImgInfcer().getLstLoginImg(lastImgVer);
			String Code = returnParams.get("RetCode");
			ReturnObjectEnum returnCode = ReturnObjectEnum.getByCode(Code);
			try {
				if (returnCode == ReturnObjectEnum.E_SUCCESS) {
					String companyPhone = returnParams.get("Phone");
					if (companyPhone != null && companyPhone.length() > 0) {
						// The shared phone value is overwritten only by a non-empty reply.
						AppConstants.COMPANY_PHONE = companyPhone;
					}
					String newVersion = returnParams.get("LastVer");
					File imgFile = new File(resDir, IMG_PREFIX + newVersion + IMG_SUFFIX);
					File titleFile = new File(resDir, TITLE_PREFIX + newVersion + TITLE_SUFFIX);
					File linkFile = new File(resDir, LINK_PREFIX + newVersion+ LINK_SUFFIX);
					// Files are written only when the server version sorts lexicographically after
					// the local one and all three files resolve directly inside the resource
					// directory.
					if (newVersion.compareTo(lastImgVer) > 0 && isDirectlyIn(resDir, imgFile)
							&& isDirectlyIn(resDir, titleFile) && isDirectlyIn(resDir, linkFile)) {
						FileUtil.writeByte2File(imgFile, Base64.decode(returnParams.get("ImgData")));
						
						String title = new String(returnParams.get("Title"));
						FileUtil.writeTxt2File(titleFile, title);
						
						String link = new String(returnParams.get("LinkUrl"));
						FileUtil.writeTxt2File(linkFile, link);
						
						TitleImage tImg = new TitleImage();
						tImg.setFile(imgFile);
						tImg.setTitle(title);
						tImg.setUrl(link);
						// Updates an open login dialog on the UI thread, and does nothing if no
						// dialog is open.
						LoginContext.setLoginDialgoImg(tImg);
						
						// The old files are removed only after the new set is written. If no files
						// carry the old version, delete simply returns false.
						new File(resDir, IMG_PREFIX + lastImgVer + IMG_SUFFIX).delete();
						new File(resDir, TITLE_PREFIX + lastImgVer + TITLE_SUFFIX).delete();
						new File(resDir, LINK_PREFIX + lastImgVer + LINK_SUFFIX).delete();
					}
				}
				monitor.done();
			} catch (Exception e) {
			}
			return Status.OK_STATUS;
		}
	}
}
