/*
 * Holds the data for one list entry: a raw resource id for the file to install, a display name, an
 * image resource id and the file name to write it under. An entry can be built empty and filled
 * through setters, built from all four values, or copied value by value from another entry.
 */
package com.fenranor.android.mmlapps.emofont;

public class FileManager{
	 private int fileResource;
	 private String name;
	 private int imageResource;
	 private String fileName;

	 /**
	  * Both resource ids default to 0 and both strings to empty, so a new entry holds no null name
	  * or file name until a setter stores one.
	  */
	 public FileManager() {
	  setFileResource(0);
	  setName("");
	  setImageResource(0);
	  setFileName("");
	 }

	 public FileManager(int fileResource, String name, int imageResource, String fileName) {
	  setFileResource(fileResource);
	  setName(name);
	  setImageResource(imageResource);
	  setFileName(fileName);
	 }
	 
	 public FileManager(FileManager groupItem) {
	  setFileResource(groupItem.getFileResource());
	  setName(groupItem.getName());
	  setImageResource(groupItem.getImageResource());
	  setFileName(groupItem.getFileName());
	 }

	 public String getName() {
	  return name;
	 }
	 public void setName(String name) {
	  this.name = name;
	 }
	 public String getFileName() {
	  return fileName;
	 }
	 public void setFileName(String fileName) {
	  this.fileName = fileName;
	 }
	 // returns the raw resource id of the file
	 public int getFileResource() {
	  return fileResource;
	 }
	 public void setFileResource(int fileResource) {
	  this.fileResource = fileResource;
	 }
	 public int getImageResource() {
	  return imageResource;
	 }
	 public void setImageResource(int imageResource) {
	  this.imageResource = imageResource;
	 }
}
