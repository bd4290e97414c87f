/*
 * Public-field version entry: id, version, url, imgurl, content and statusCd.
 */
package com.rendatro.studentbean;

public class VersionBean  {
 
	public long id;
	public String version;
	public String url;
	public String imgurl;
	public String content;
	public  int statusCd; 
}
