package com.soltedor.org.achievement.model;

/**
 * 已解锁的成就: the same bean as NotReachedModel (one list, split by status).
 */
public class ReachedModel extends NotReachedModel {
}
