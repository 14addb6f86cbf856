package com.obdatix.customer.greenbeanshop.entity;

/** The user's bean balance. */
public class ScoreEntity {
    public int score;

    public int getScore() {
        return score;
    }
}
