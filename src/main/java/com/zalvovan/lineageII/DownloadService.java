/*
 * Downloads a list of files from a base URL into a local directory, resuming partly written files
 * and checking MD5 sums on background threads. The file list comes from downloadRequest.txt in the
 * local directory. Each file's status is written to downloadStatus.txt on every change, so a later
 * run skips finished files. Clients bind through LocalBinder, register an ICallback, set the base
 * URL and local path, then call startDownload. DownloadAsyncTask does the work off the main thread
 * and reports byte progress and a final status through the callback.
 */
package com.zalvovan.lineageII;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Binder;
import android.os.IBinder;
import android.os.PowerManager;
import android.util.Log;

import com.zalvovan.lineageII.DownloadFileStatus.Status;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.SocketException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class DownloadService extends Service
{
	private static final String TAG = "L2DownloadService";

	/**
	 * The request file holds one entry per line with fields split on '|'. The status file holds
	 * lines of the form "remoteName|StatusName", written by SaveDownloadStatus.
	 */
	static final String DownloadRequestFilename = "downloadRequest.txt";
	static final String DownloadStatusFilename = "downloadStatus.txt";
	
	String downloadBaseUrl;
	
	String localStorePath;
	
	/**
	 * Both maps are keyed by remote filename. TreeMap iteration is sorted by that key, so files
	 * download, and their checksums are checked, in name order.
	 */
	Map<String,DownloadFileStatus> downloadFileStatus = new TreeMap<String,DownloadFileStatus>();
	Map<String,DownloadFileRequest> downloadRequest = new TreeMap<String, DownloadFileRequest>();
	
	DownloadAsyncTask task;

	private final IBinder mBinder = new LocalBinder();
	/**
	 * Holds a single listener that registerCallback replaces. While it is null, progress and the
	 * final status are dropped.
	 */
	private ICallback mCallback = null; 

	/**
	 * Hands the service instance itself to clients that bind in the same process.
	 */
	public class LocalBinder extends Binder {
		DownloadService getService() {
	    	return DownloadService.this;
	    }
	}

	/**
	 * Both methods are called on the main thread, from the task's onProgressUpdate and
	 * onPostExecute.
	 */
	public interface ICallback
	{
		public void onProgressUpdate(long progress, long max);
		public void onDownloadFinished(Status result);
	}

	public void registerCallback(ICallback cb)
	{
		mCallback = cb;
	}
	
	/**
	 * Strips one trailing slash so that GetFullDownloadLocalPath adds exactly one: "/sdcard/l2/"
	 * becomes "/sdcard/l2". Only a single slash is removed, and an empty path is stored as it is.
	 */
	public void SetLocalPath(String path)
	{
		int length = path.length();
		if(length > 0)
		{
			if(path.charAt(length-1) == '/')
			{
				path = path.substring(0, length-1);
			}			
		}
		localStorePath = path;
	}
	
	public void SetDownloadBaseUrl(String url)
	{
		int length = url.length();
		if(length > 0)
		{
			if(url.charAt(length-1) == '/')
			{
				url = url.substring(0, length-1);
			}
		}
		downloadBaseUrl = url;
	}
	
	/**
	 * Joins with plain concatenation and no URL encoding, so fileName must already be valid in a
	 * URL path.
	 */
	String GetFullDownloadUrl(String fileName)
	{
		return downloadBaseUrl + "/" + fileName;
	}
	
	String GetFullDownloadLocalPath(String fileName)
	{
		return localStorePath + "/" + fileName;
	}
	
	/**
	 * Rebuilds downloadRequest from scratch. If the file is missing the map stays empty and the
	 * task downloads nothing. A later line with the same filename replaces an earlier one. On a
	 * read error, the entries parsed so far are kept.
	 */
	void LoadDownloadRequest() throws Exception
	{
		Log.i(TAG, "LoadDownloadRequest()");
		
		downloadRequest.clear();

		String fileName = GetFullDownloadLocalPath(DownloadRequestFilename);
		File f = new File(fileName);
		if(f.exists())
		{
			BufferedReader reader = null;
			try
			{
				reader = new BufferedReader(new FileReader(f));
				String line = null;
				while((line = reader.readLine()) != null)
				{
					Log.i(TAG, "LoadDownloadRequest line : " + line);
					String[] chunks = line.split("\\|");
					
					// Lines with three or four fields are both parsed by ReadFromTokens. Any other
					// field count is logged and skipped.
					if(chunks.length == 4)
					{
						DownloadFileRequest fileReq = new DownloadFileRequest();
						fileReq.ReadFromTokens(chunks);
						downloadRequest.put(fileReq.filename, fileReq);
					}
					else if(chunks.length == 3)
					{
						DownloadFileRequest fileReq = new DownloadFileRequest();
						fileReq.ReadFromTokens(chunks);
						downloadRequest.put(fileReq.filename, fileReq);
					}
					else
					{
						Log.i(TAG, "LoadDownloadRequest unrecognized line : " + line);
					}
				}
			}
			catch(IOException e)
			{
				Log.e(TAG, "LoadDownloadRequest Error : " + e.getMessage());
			}
			finally
			{
				if(reader != null)
				{
					try
					{
						reader.close();
					}
					catch(IOException e)
					{
						Log.e(TAG, "reader close fail: " + e.getMessage());
					}
				}
			}
		}
	}
	
	/**
	 * Counts every requested file, finished ones included, so the progress maximum covers the
	 * whole set. GetDownloadedSize starts from the bytes already on disk for the same reason.
	 */
	long GetTotalDownloadSize()
	{
		long sizeInBytes = 0;
		for(DownloadFileRequest i : downloadRequest.values())
		{
			sizeInBytes += i.fileSize;
		}
		
		Log.i(TAG, "GetTotalDownloadSize: " + sizeInBytes);
		return sizeInBytes;
	}
	
	/**
	 * Returns the empty-string literal when no request matches. GetDownloadedSize checks for this
	 * by comparing references against the same literal.
	 */
	String getLocalFilenameByRemoteFileName(String fileName)
	{
		Log.i(TAG, "getLocalFilenameByRemoteFileName for : " + fileName);
		DownloadFileRequest req = downloadRequest.get(fileName);
		if(req != null)
		{
			Log.i(TAG, "getLocalFilenameByRemoteFileName is : " + req.localFilename);
			return req.localFilename;
		}
		return "";
	}
	
	/**
	 * Adds the on-disk length of each file that has a status entry, skipping ErrorMD5Mismatch
	 * files because they are deleted and fetched again. File.length gives 0 for a missing file.
	 * Example: a Complete at 100 bytes, b Downloading at 40, c mismatched gives 140.
	 */
	long GetDownloadedSize()
	{
		long downloadedSize = 0;
		Log.i(TAG, "GetDownloadedSize()");
		for(Map.Entry<String,DownloadFileStatus> j : downloadFileStatus.entrySet())
		{
			if(j.getValue().status == Status.ErrorMD5Mismatch)
			{
				continue;
			}
			
			String localfileName = getLocalFilenameByRemoteFileName(j.getKey());
			if(localfileName == "")
			{
				Log.i(TAG, "no matching local filename. key: " + j.getKey());
				continue;
			}
			
			String filePath = GetFullDownloadLocalPath(localfileName);
			File f = new File(filePath);
			long fileSize = f.length();
			downloadedSize += fileSize;
		}
		
		return downloadedSize;
	}
	
	/**
	 * An unknown status name makes Status.valueOf throw IllegalArgumentException. The IOException
	 * catch here does not handle it, so it reaches doInBackground's general catch.
	 */
	void LoadDownloadStatus()
	{
		Log.i(TAG, "LoadDownloadStatus()");
		downloadFileStatus.clear();
		
		String fileName = GetFullDownloadLocalPath(DownloadStatusFilename);
		File f = new File(fileName);
		if(f.exists())
		{
			BufferedReader reader = null;
			try
			{
				reader = new BufferedReader(new FileReader(f));
				String line = null;
				while((line = reader.readLine()) != null)
				{
					Log.i(TAG, "LoadDownloadStatus line : " + line);

					String[] chunks = line.split("\\|");
					if(chunks.length == 2)
					{
						DownloadFileStatus status = new DownloadFileStatus();
						status.status = Status.valueOf(chunks[1]);
						downloadFileStatus.put(chunks[0], status);
					}
					else
					{
						Log.i(TAG, "LoadDownloadStatus unrecognized line : " + line);
					}
				}
			}
			catch(IOException e)
			{
				Log.e(TAG, "LoadDownloadStatus Error : " + e.getMessage());
			}
			finally
			{
				if(reader != null)
				{
					try
					{
						reader.close();
					}
					catch (final IOException e)
					{
						Log.e(TAG, "LoadDownloadStatus reader close error : " + e.getMessage());
					}
				}
			}
		}
	}

	/**
	 * Rewrites the whole file from the map (append is false), so after each call the file mirrors
	 * downloadFileStatus exactly. Write failures are only logged.
	 */
	void SaveDownloadStatus()
	{
		String fileName = GetFullDownloadLocalPath(DownloadStatusFilename);
		
		BufferedWriter writer = null;
		try
		{
			writer = new BufferedWriter(new FileWriter(fileName, false));
			
			for(Map.Entry<String, DownloadFileStatus> i : downloadFileStatus.entrySet())
			{
				writer.write(String.format("%s|%s\n", i.getKey(), i.getValue().status.toString()));
			}
			writer.flush();
		}
		catch(IOException e)
		{
			Log.e(TAG, "SaveDownloadStatus Error : " + e.getMessage());
		}
		finally
		{
			try
			{
				if(writer != null) writer.close();
			}
			catch (final IOException e)
			{
				Log.e(TAG, "SaveDownloadStatus writer close error : " + e.getMessage());
			}
		}
	}
	
	/**
	 * Creates the entry if it is missing and saves at once, so status survives the process being
	 * killed between files.
	 */
	void SetDownloadStatus(String fileName, Status status)
	{
		Log.i(TAG, "SetDownloadStatus : " + fileName + " / " + status.toString());
		
		DownloadFileStatus fileStatus = downloadFileStatus.get(fileName);
		if(fileStatus == null)
		{
			fileStatus = new DownloadFileStatus();
			downloadFileStatus.put(fileName, fileStatus);
		}
		fileStatus.status = status;
		SaveDownloadStatus();
	}
	
	/**
	 * A file with no entry counts as NotStarted.
	 */
	Status GetDownloadStatus(String fileName)
	{
		DownloadFileStatus status = downloadFileStatus.get(fileName);
		if(status != null)
		{
			return status.status;
		}
		else
		{
			return Status.NotStarted;
		}
	}
	
	/**
	 * Walks statuses in key order and keeps the last one whose IsError is true. Example:
	 * a=ErrorNetworkError, b=Complete, c=ErrorMD5Mismatch gives ErrorMD5Mismatch. With no errors
	 * it returns Complete, and statuses loaded from earlier runs count too.
	 */
	Status GetLastDownloadStatusError()
	{
		Status lastError = Status.Complete;
		for(DownloadFileStatus i : downloadFileStatus.values())
		{
			if(i.status.IsError())
				lastError = i.status;
		}
		return lastError;
	}
	
	@Override
	public void onCreate()
	{
		super.onCreate();
	}

	@Override
	public IBinder onBind(Intent intent)
	{	
		return mBinder;
	}

	/**
	 * Each call builds a new task and overwrites the stored task reference.
	 */
	public void startDownload()
	{
		Log.i(TAG, "startDownload()");
		
		task = new DownloadAsyncTask();
		task.execute();
	}	
	
	/**
	 * The String parameters are unused. Progress is published as a pair (bytes so far, total
	 * bytes), and the Long result is always 0.
	 */
	private class DownloadAsyncTask extends AsyncTask<String, Long, Long>
	{
		private long totalSize = 0;

		@Override
		protected Long doInBackground(String... params)
		{
			Log.i(TAG, "doInBackground Start");
			
			Map<String, MD5CalcThread> md5Threads = new TreeMap<String, MD5CalcThread>();
			String currentFileName = "";
			
			InputStream is = null;
			OutputStream os = null;
			PowerManager.WakeLock wl = null; 
			try
			{
				// Requests must load before GetTotalDownloadSize, and both maps before
				// GetDownloadedSize. The partial wake lock keeps the CPU running for at most
				// 1,200,000 ms (20 minutes) and then lapses on its own.
				LoadDownloadRequest();
				LoadDownloadStatus();

				totalSize = GetTotalDownloadSize();
				PowerManager pm = (PowerManager)getSystemService(Context.POWER_SERVICE);
		        wl = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "L2BackgroundDownloadWakeLock"); 
				wl.acquire(1200000); 
				
				// Publishes progress once before any network work, so resumed runs start the bar
				// at the bytes already on disk.
				long downloadedSize = GetDownloadedSize();
				publishProgress(downloadedSize, totalSize);

				byte data[] = new byte[8192];
				
				for(final Iterator<DownloadFileRequest> i = downloadRequest.values().iterator(); i.hasNext(); )
				{
					DownloadFileRequest file = i.next();
					currentFileName = file.filename;
					
					String downUrl = GetFullDownloadUrl(file.filename);
					String localPath = GetFullDownloadLocalPath(file.localFilename);
					
					DownloadFileStatus.Status status = GetDownloadStatus(file.filename);
					Log.i(TAG, "downloading.. filename: " + file.filename + " / status : " + status.toString());
					Log.i(TAG, "downloading.. url: "  + downUrl + " / localPath : " + localPath);
						
					// Only Complete is skipped. A DownloadComplete file falls through: its length
					// already equals fileSize, so the transfer is skipped and only the checksum is
					// checked again.
					if(status == DownloadFileStatus.Status.Complete)
						continue;
					
					// Deleting the bad file makes startPos 0 below, so the file is fetched whole
					// instead of appended to.
					if(status == DownloadFileStatus.Status.ErrorMD5Mismatch)
					{
						File mismatchedFile = new File(localPath);
						mismatchedFile.delete();
					}
					
					// openConnection does not contact the server; connect happens only when bytes
					// are actually missing. Connect and read timeouts are 5 seconds each.
					URL url = new URL(downUrl);
					HttpURLConnection  connection = (HttpURLConnection)url.openConnection();
					connection.setConnectTimeout(5000);
					connection.setReadTimeout(5000);
					
					File f = new File(localPath);
					String rootDir = f.getParent();
					if(rootDir != null)
					{
						File root = new File(rootDir);
						if(root.exists() == false)
						{
							root.mkdirs();
						}
					}
					
					// An existing file's length is the resume offset. If it already reaches
					// fileSize, no request is sent and the file goes straight to checksum
					// handling.
					long startPos = 0;
					if(f.exists())
					{
						startPos = f.length();
						Log.i(TAG, "file exist download from " + startPos);
					}
					
					if(startPos < file.fileSize)
					{	
						SetDownloadStatus(file.filename, DownloadFileStatus.Status.Downloading);
						
						if(startPos != 0)
						{
							// For startPos 4096 and fileSize 10000 the header is
							// "bytes=4096-10000". The read loop takes only fileSize - startPos
							// bytes, however many the server sends.
							String rangeStr = "bytes=" + startPos + "-";
							rangeStr += file.fileSize;
							connection.setRequestProperty("Range", rangeStr);
						}
						
						connection.connect();
					    is = new BufferedInputStream(connection.getInputStream());
					    // A server that ignores the Range header answers 200 with the whole file,
					    // which then replaces the partial one.
					    if(startPos != 0 && connection.getResponseCode() == HttpURLConnection.HTTP_OK)
					    	startPos = 0;
					    // The output is opened before the status check below, so on a fresh start
					    // the local file is created or truncated even when the server answers with
					    // an error.
					    if(startPos == 0)
					    	os = new FileOutputStream(f);
					    else
					    	os = new FileOutputStream(f, true);

						// Any status outside 200–299 fails this file with ErrorNetworkError. An
						// HTTP 404 usually fails earlier, when getInputStream throws
						// FileNotFoundException, which is caught below as ErrorNotFound.
						if(connection.getResponseCode() / 100 != 2)
						{
							throw new DownloadException(file.filename, DownloadFileStatus.Status.ErrorNetworkError);
						}

						// read no more than the bytes still missing from the local file
						long remaining = file.fileSize - startPos;
						// Reads in chunks of at most 8192 bytes until nothing is missing. Example:
						// fileSize 20000 and startPos 4096 give remaining 15904, read as 8192 and
						// then up to 7712.
						while(true)
						{
							int toRead = remaining > 8192 ? 8192 : (int)remaining;
							if(toRead <= 0)
								break;

							int count = is.read(data, 0, toRead);
							// A stream that ends before the missing bytes arrived is a broken
							// transfer, not a complete file.
							if(count == -1)
								throw new DownloadException(file.filename, DownloadFileStatus.Status.ErrorNetworkError);

							os.write(data, 0, count);
							downloadedSize += count;
							remaining -= count;
							publishProgress(downloadedSize, totalSize);
							// Cancellation is checked after every chunk. The partial file stays on
							// disk, so the next run resumes from it.
							if(isCancelled())
							{
								throw new DownloadException(file.filename, DownloadFileStatus.Status.ErrorCancelled);
							}
						}

						os.flush();
						// DownloadComplete means every byte has arrived but the checksum has not
						// been checked yet.
						SetDownloadStatus(file.filename, DownloadFileStatus.Status.DownloadComplete);

						try
						{
							os.close();
							os = null;
							is.close();
							is = null;
						}
						catch (final IOException e)
						{
							Log.e(TAG, "close failed: " + e.getMessage());
						}
					}

					// With a checksum, verification runs on its own thread while the next file
					// downloads. Without one, the file is Complete at once.
					if(file.MD5 != null && file.MD5 != "")
					{
						MD5CalcThread md5Thread = new MD5CalcThread(file.filename, localPath, file.MD5);
						md5Threads.put(file.filename, md5Thread);
						md5Thread.start();
					}
					else
					{
						SetDownloadStatus(file.filename, DownloadFileStatus.Status.Complete);
					}

					// collect the checksum threads that have already finished
					List<String> finished = new ArrayList<String>();
					// Polls without blocking. A finished thread that failed or mismatched aborts
					// the whole loop through DownloadException. Keys are removed after the
					// iteration so the map is not changed while it is being walked.
					for(Map.Entry<String, MD5CalcThread> j : md5Threads.entrySet())
					{
						MD5CalcThread md5Thread = j.getValue();
						if(!md5Thread.isAlive())
						{
							if(md5Thread.lastException != null)
								throw new DownloadException(md5Thread.filename, DownloadFileStatus.Status.ErrorUnknown);
							if(!md5Thread.isMatched())
								throw new DownloadException(md5Thread.filename, DownloadFileStatus.Status.ErrorMD5Mismatch);
							SetDownloadStatus(md5Thread.filename, DownloadFileStatus.Status.Complete);
							finished.add(j.getKey());
						}
					}
					for(String key : finished)
					{
						md5Threads.remove(key);
					}

					// Marks the file just handled ErrorCancelled, overwriting any status it was
					// just given. The loop goes on, and the next transfer chunk throws.
					if(isCancelled())
						SetDownloadStatus(file.filename, DownloadFileStatus.Status.ErrorCancelled);
				}
			}
			catch(DownloadException downloadEx)
			{
				Log.e(TAG, "doInBackground throws DownloadException: " + downloadEx.status);
				SetDownloadStatus(downloadEx.downloadingFile, downloadEx.status);
			}
			catch(SocketException e)
			{
				Log.e(TAG, "doInBackground throws SocketException");
				SetDownloadStatus(currentFileName, DownloadFileStatus.Status.ErrorNetworkError);
			}
			catch(FileNotFoundException e)
			{
				Log.e(TAG, "doInBackground  FileNotFoundException");
				SetDownloadStatus(currentFileName, DownloadFileStatus.Status.ErrorNotFound);
			}
			catch(Exception e)
			{
				Log.e(TAG, "doInBackground throws exception : " + e.getMessage());
				SetDownloadStatus(currentFileName, DownloadFileStatus.Status.ErrorUnknown);
			}
			finally
			{
				// release can throw after the timed acquire has already lapsed, which is why the
				// catch is here.
				if(wl != null)
				{
					try
					{
						wl.release();
					}
					catch (final Exception e)
					{
						Log.e(TAG, "WakeLock.release() throws exception : " + e.getMessage());
					}
				}

				// Closes streams left open when a failure skipped the normal close inside the
				// loop.
				try
				{
					if(os != null)
						os.close();
					if(is != null)
						is.close();
				}
				catch (final IOException e)
				{
					Log.e(TAG, "close failed: " + e.getMessage());
				}
			}

			// wait for the remaining checksum threads
			String checkingFileName = "";
			// Runs after both success and failure, joining the remaining checksum threads in name
			// order. The first thread that raised an exception marks its file ErrorUnknown and
			// stops the wait. Threads not yet reached keep their earlier status, such as
			// DownloadComplete.
			try
			{
				for(Map.Entry<String, MD5CalcThread> j : md5Threads.entrySet())
				{
					MD5CalcThread md5Thread = j.getValue();
					checkingFileName = md5Thread.filename;
					md5Thread.join();
					if(md5Thread.lastException != null)
						throw md5Thread.lastException;
					if(md5Thread.isMatched())
						SetDownloadStatus(md5Thread.filename, DownloadFileStatus.Status.Complete);
					else
						SetDownloadStatus(md5Thread.filename, DownloadFileStatus.Status.ErrorMD5Mismatch);
				}
			}
			catch(Exception e)
			{
				Log.e(TAG, "exception thrown while md5 checking : " + e.getMessage());
				SetDownloadStatus(checkingFileName, DownloadFileStatus.Status.ErrorUnknown);
			}

			Log.i(TAG, "Download Finished");
			return 0L;
		}

	    /**
	     * Runs on the main thread with the (downloaded, total) pair from publishProgress.
	     */
	    @Override 
	    protected void onProgressUpdate(Long... progress)
	    {
	    	if(mCallback != null)
				mCallback.onProgressUpdate(progress[0], progress[1]);
	    }	

		/**
		 * Reports the summary from GetLastDownloadStatusError, not a result from this run alone.
		 */
		@Override
		protected void onPostExecute(Long nothing)
		{
			if(mCallback != null)
				mCallback.onDownloadFinished(GetLastDownloadStatusError());
		} 
	}
}
