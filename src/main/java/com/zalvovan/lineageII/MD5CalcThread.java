/*
 * Computes the MD5 of a local file on its own thread and compares it, ignoring case, with an
 * expected hex string. Start the thread, join it, then read MD5, isMD5Matched and lastException;
 * join makes the thread's writes visible to the caller.
 */
package com.zalvovan.lineageII;

import java.io.FileInputStream;
import java.io.InputStream;
import java.security.MessageDigest;
import java.util.Formatter;

/**
 * MD5CalcThread class : 파일의 MD5 값을 계산하고 원본 MD5 값과 비교함
 */
class MD5CalcThread extends Thread {
    
    public String filename = null;
    public String localFilename = null;
    public String originalMD5 = null;
    public String MD5 = null;
	public Exception lastException = null;
	public boolean isMD5Matched = false;

	byte[] md5Buffer = new byte[8192];
	
	public MD5CalcThread(String filename, String localFilename, String originalMD5)
	{
		this.filename = filename;
		this.localFilename = localFilename;
		this.originalMD5 = originalMD5;
	}
	
	/**
	 * Writes two uppercase hex digits per byte, e.g. bytes 0x0A, 0xFF give "0AFF"; a 16-byte MD5
	 * digest gives 32 characters.
	 */
	private String byteArray2Hex(final byte[] bytes)
    {
		Formatter formatter = new Formatter();
        
		for (byte b : bytes) 
         { 
            formatter.format("%02X", b); 
         } 

       String strHex = formatter.toString();
       formatter.close();
       
       return strHex;
	}
	

    public byte[] createChecksum(String filename) throws Exception {
       InputStream fileInputStream = new FileInputStream(filename);
       MessageDigest complete = MessageDigest.getInstance("MD5");
        
       int numRead;
       // read may return fewer bytes than the buffer holds, so only numRead bytes are hashed. The
       // loop ends when read returns -1 at end of file.
       do
       {
    	   numRead = fileInputStream.read(md5Buffer);
        	
    	   if (numRead > 0)
    	   {
    		   complete.update(md5Buffer, 0, numRead);
    	   }
        
       } while (numRead != -1);
        
       fileInputStream.close();
       return complete.digest();    
    }

	 public boolean isMatched() {
		return isMD5Matched;
	}
    
	
	@Override
	public void run() 
	{
		try 
		{
			MD5 = this.byteArray2Hex(this.createChecksum(this.localFilename));
			
			if (MD5 != null)
			{
				isMD5Matched = this.originalMD5.equalsIgnoreCase(MD5);
			}
			
		} 
		catch (Exception e) 
		{
			// Any failure here (missing file, read error, null originalMD5) leaves isMD5Matched
			// false and is kept in this field instead of being thrown.
			lastException = e;
		}
	}
	
}
