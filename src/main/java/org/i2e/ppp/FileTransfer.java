/*
 * Wraps one Apache Commons Net FTPClient to connect, change or create remote directories, and
 * upload or download single files. ftpConnect must come first: it logs in and sets binary type and
 * local passive mode on the shared client, which later calls use. ftpUpload changes into the
 * target directory before storing. ftpDownload retrieves from the current working directory into a
 * side file and moves it onto the local target only on success. The connect, transfer and
 * directory methods catch exceptions and report failure as false.
 */
package org.i2e.ppp;

import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

import org.apache.commons.net.ftp.FTP;
import org.apache.commons.net.ftp.FTPClient;
import org.apache.commons.net.ftp.FTPFile;
import org.apache.commons.net.ftp.FTPReply;

public class FileTransfer 
{  
        
    private static final String TAG = "FileTransfer";
    
    /**
     * Public, so callers can use the same connected client directly; it is created once per
     * FileTransfer.
     */
    public FTPClient mFTPClient = null;
    
    public FileTransfer()
    {
    	
    	// Create an instance of FTPClient
        mFTPClient = new FTPClient();
       
     }
    
    public boolean ftpConnect(String host, String username,
            String password, int port)
    {
        
        try {
                    // A non-positive reply after connecting leads to disconnect and false; an
                    // exception during connect also yields false.
                    mFTPClient.connect(host, port);
                    Log.d("TAG", "Reply code "+String.valueOf(mFTPClient.getReplyCode()));
         // Now check the reply code, if positive mean connection success
                    if (FTPReply.isPositiveCompletion(mFTPClient.getReplyCode())) 
                    {
                       Log.d(TAG, "Ftp reply is positive");
                       // Login using username & password
                       boolean status = mFTPClient.login(username, password);
                      Log.d(TAG, "Ftp login status "+String.valueOf(status));
                      
                      showServerReply(mFTPClient);
                      // Binary type keeps file bytes unchanged; passive mode makes the client open
                      // the data connections.
                      mFTPClient.setFileType(FTP.BINARY_FILE_TYPE);
                      mFTPClient.enterLocalPassiveMode();
                      return status;
                    }
                    mFTPClient.disconnect();
        } catch(Exception e) {
            Log.d(TAG, "Error: could not connect to host " + host );
            e.printStackTrace();
        }
        
      return false;
    }
    
    
    /**
     * Prints each line of the server's last reply to standard output.
     */
    private void showServerReply(FTPClient ftpClient) 
    {
        String[] replies = ftpClient.getReplyStrings();
        if (replies != null && replies.length > 0) {
            for (String aReply : replies) {
                System.out.println("SERVER: " + aReply);
            }
        }
    }
    
    /**
     * Stores the local file at srcFilePath as desFileName inside desDirectory. If the directory
     * change fails, nothing is sent and the result is false.
     */
    public boolean ftpUpload(String srcFilePath, String desFileName, String desDirectory)
    {
      boolean status = false;
      FileInputStream srcFileStream = null;
      try {
          File file = new File(srcFilePath);
          if(file.exists())
          {
        	  System.out.println("before upload file is exist"+file.length());
          }
          // A missing local file throws here and is reported as false by the catch.
          srcFileStream = new FileInputStream(file);
     
          // Change working directory
          boolean status2 = ftpChangeDirectory(desDirectory);
          if(status2) 
          {
        	  System.out.println("If condition is true");
              if(srcFileStream != null)
              {
            	  System.out.println("src file is not null");
              }
              else
              {
            	  System.out.println("src file is null");
              }
              System.out.println("srcFilePath" + srcFilePath );
              System.out.println("DesFileName " + desFileName);
              System.out.println("desDirectory " + desDirectory );
              System.out.println(mFTPClient.toString());
              // storeFile reads the stream to its end and returns true when the server confirms
              // the transfer.
              status = mFTPClient.storeFile(desFileName, srcFileStream);
          }
          // The finally block closes the stream again, which has no effect on a stream already
          // closed.
          srcFileStream.close();
          System.out.println("status of upload " + status);
          return status;
        
      } catch (Exception e) {
          Log.d(TAG, "upload failed");
          e.printStackTrace();
      } finally {
          if (srcFileStream != null) {
              try {
                  srcFileStream.close();
              } catch (Exception e) {
              }
          }
      }
    
      return status;
      
    }
    
    /**
     * srcFilePath is the local destination, and desFileName is the remote file read from the
     * current working directory.
     */
    public boolean ftpDownload(String srcFilePath, String desFileName, String desDirectory,String baseFTPDir)
    {
    	 boolean status = false;
         FileOutputStream desFileStream = null;
         // The download goes to a side file, so a failed one leaves the local file as it was.
         File part = new File(srcFilePath + ".part");
         try {
             File file = new File(srcFilePath);
             
             // Creates or truncates the side file next to the local target.
             desFileStream = new FileOutputStream(part);
             
             // The listing of the current remote directory is only logged.
             FTPFile[] ftpFiles=mFTPClient.listFiles();
             
             System.out.println("ftp files length "+ftpFiles.length);
             
             for(int i=0;i<ftpFiles.length;i++)
             {
            	 System.out.println("-- File Name "+ftpFiles[i].toString());
             }
             
              
             System.out.println("If condition is true");
             if(desFileStream != null)
             {
           	  System.out.println("desc file is not null");
             }
             else
             {
           	  System.out.println("desc file is null");
             }
             // Passive mode and binary type are set again just before retrieval.
             mFTPClient.enterLocalPassiveMode();
             mFTPClient.setFileType(FTP.BINARY_FILE_TYPE);
             status = mFTPClient.retrieveFile(desFileName, desFileStream);
             desFileStream.close();
             // The local file is replaced only when the transfer succeeded; a failed rename also
             // makes the result false.
             status = status && part.renameTo(file);
             System.out.println("status of download " + status);
             return status;
           
         } catch (Exception e) {
             Log.d(TAG, "upload failed");
             e.printStackTrace();
         } finally {
             if (desFileStream != null) {
                 try {
                     desFileStream.close();
                 } catch (Exception e) {
                 }
             }
             // Runs after the return as well. After a successful rename the side file no longer
             // exists; after a failure this removes the partial data.
             part.delete();
         }
       
         return status;
         
       }
    
    
    /**
     * Creates the directory relative to the current remote working directory; server refusal or an
     * exception gives false.
     */
    public boolean createDirectory(String name)
    {
    	boolean status=true;
    	
    	try 
    	{
			status = mFTPClient.makeDirectory(name);
			Log.d(TAG, "file create status-->"+status);
		}
    	catch (Exception e) 
		{
			e.printStackTrace();
			status=false;
		}
    	return status;
    }
    
    /**
     * Returns the server's answer to the directory change, or false if it throws.
     */
    public boolean ftpChangeDirectory(String directory_path) 
    { 
    	 boolean status = false;

    	 try 
    	 { 
    		status = mFTPClient.changeWorkingDirectory(directory_path); 
    		System.out.println("Ftp change directory to " +directory_path+" status "+ status);
    	 } 
    	 catch(Exception e) 
    	 { 
    		 Log.d(TAG, "Error: could not change directory to " + directory_path);
    	 }
    	 return status;
    }
    
}
