/*
 * Defines the callback SkillLab calls on touch release with its skill id, which is null when no
 * skill is set.
 */
package com.example.bodymnq.skill;

public class SkillListener {
    public interface SkillLabListener {
        void onClick(Long skillId);
    }
}
