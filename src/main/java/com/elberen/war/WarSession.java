/*
 * Holds one war's two team names and its name, with score[0] for ct1 and score[1] for ct2, raised
 * by updateScores.
 */
package com.elberen.war;

public class WarSession {
	String ct1;
	String ct2;
	String sessionName;
	int[] score = new int[2];
	
	public WarSession(String ct1, String ct2, String sessionName) {
		this.ct1 = ct1;
		this.ct2 = ct2;
		this.sessionName = sessionName;
	}
	
	public void updateScores(int ct1, int ct2) {
		score[0]=score[0]+ct1;
		score[1]=score[1]+ct2;
	}
}
