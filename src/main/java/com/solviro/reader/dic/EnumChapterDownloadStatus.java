/*
 * Names the three states of a chapter download, each with an int code and a Chinese label, and
 * maps a code back to its state.
 */
package com.solviro.reader.dic;

public enum EnumChapterDownloadStatus {
	
	STATE_STARTED(1,"开始下载"), 
	STATE_PROGRESS_CHANGED(2,"下载进度改变"),
	STATE_COMPLETE(3,"下载完成");
	
	private int value;  
    private String des;  
      
    private EnumChapterDownloadStatus(int value,String des)   
    {  
        this.value = value;  
        this.des = des;  
    }  
      
    public int getValue()   
    {  
        return value;  
    }  
    
    public String getDes(){
    	return des;
    }
      
    /**
     * Scans the states in declaration order, so a code other than 1, 2 or 3 gives null.
     */
    public static EnumChapterDownloadStatus getEnum(int value)   
    {  
        for(int i=0;i<EnumChapterDownloadStatus.values().length;i++)   
        {  
            if(EnumChapterDownloadStatus.values()[i].getValue() == value)   
            {  
                return EnumChapterDownloadStatus.values()[i];  
            }  
        }  
        return null;  
    }  
}
