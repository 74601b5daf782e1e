package com.priritec.timetable.ui.fragments.viewModels;

public abstract class TimetableViewModelMarker
{
    
}
