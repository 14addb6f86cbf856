package com.obdatix.customer.clockIn.entity;

/**
 * The early-rise challenge as this user sees it: punchStatus 2 (no bet yet), 4 (bet, waiting for
 * the punch time: waitingStamp seconds) or 5 (punch now); the bet (payScore) and the user's beans;
 * the pool of the next punch day and its players; the days this user rose early; whether the next
 * punch day is a weekend (twiceTomorrow, its best award bestTomorrow); whether a reminder is set.
 */
public class ClockInCardsEntity {
    public int punchStatus;
    public int payScore;
    public int personGreenBeanCount;
    public int allPaidGreenBeansCount;
    public int currentPaidManNum;
    public int myPunchTimes;
    public long waitingStamp;
    public boolean settingsNotice;
    public boolean twiceTomorrow;
    public int bestTomorrow;

    public int getPunchStatus() {
        return punchStatus;
    }

    public int getPayScore() {
        return payScore;
    }

    public int getPersonGreenBeanCount() {
        return personGreenBeanCount;
    }

    public int getAllPaidGreenBeansCount() {
        return allPaidGreenBeansCount;
    }

    public int getCurrentPaidManNum() {
        return currentPaidManNum;
    }

    public int getMyPunchTimes() {
        return myPunchTimes;
    }

    public long getWaitingStamp() {
        return waitingStamp;
    }

    public boolean isSettingsNotice() {
        return settingsNotice;
    }

    public boolean isTwiceTomorrow() {
        return twiceTomorrow;
    }

    public int getBestTomorrow() {
        return bestTomorrow;
    }
}
