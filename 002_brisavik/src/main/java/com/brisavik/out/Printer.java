package com.brisavik.out;

public class Printer {
	
	public void println(String s){
		System.out.println(s);
	}
	
	public void println(String sender,String data){
		System.out.println("["+sender+"]\t"+data);
	}
}
