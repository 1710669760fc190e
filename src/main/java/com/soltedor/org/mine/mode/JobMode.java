/*
 * A tree node for jobs: each entry has an id, a name and a list of child entries of the same type.
 */
package com.soltedor.org.mine.mode;

import java.util.List;

/**
 * 职业 (job/getAllJobs): 一级为行业, children 为其下的具体职业
 */
public class JobMode {
    public String id;
    public String name;
    public List<JobMode> children;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
