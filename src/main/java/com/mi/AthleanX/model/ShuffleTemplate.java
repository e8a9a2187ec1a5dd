/*
 * Picks one of two fixed five-slot integer templates at random for a given n.
 */
package com.mi.AthleanX.model;

import android.util.Log;

import java.util.Random;

public class ShuffleTemplate {
	private int[] finalArr;
	public ShuffleTemplate(int n){
		// Indexed by [variant][n][slot]; variant 0 stays empty
		int[][][] temp = new int[3][5][5];
		temp[1][1][1] = 3;
		temp[1][1][2] = 3;
		
		temp[2][1][1] = 2;
		temp[2][1][2] = 3;
		temp[2][1][3] = 1;
		
		temp[1][2][1] = 1;
		temp[1][2][2] = 3;
		temp[1][2][3] = 2;
		
		temp[2][2][2] = 3;
		temp[2][2][3] = 3;
		
		
		temp[1][3][2] = 2;
		temp[1][3][3] = 3;
		temp[1][3][4] = 1;
		
		temp[2][3][2] = 1;
		temp[2][3][3] = 2;
		temp[2][3][4] = 3;
		
		temp[1][4][3] = 3;
		temp[1][4][4] = 3;
		
		temp[2][4][3] = 2;
		temp[2][4][4] = 4;
		 Random rand;
		rand = new Random();
		// randNum is 1 or 2; for n = 2 and randNum 1 the template is {0, 1, 3, 2, 0}. n must be 0
		// to 4, and n = 0 always gives all zeros.
		int randNum = rand.nextInt(2)+1;
		Log.e("shuffleTemp",String.valueOf(randNum));
		finalArr = temp[randNum][n];
	}
	public int[] getTemplate(){
		return finalArr;
	}
}
