package com.zenbetro.workflow.charts;

import com.zenbetro.business.BusinessException;
import com.zenbetro.business.LinkAlreadyExistsException;
import com.zenbetro.business.Task;
import com.zenbetro.business.TaskLink;
import com.zenbetro.workflow.baseobjects.Link;
import com.zenbetro.workflow.baseobjects.OutLinks;
import com.zenbetro.workflow.baseobjects.ProjectNSD;
import com.zenbetro.workflow.baseobjects.State;
import com.zenbetro.workflow.manager.EmployeeUI;

import java.rmi.RemoteException;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Vector;

/**
 * Turns a project's workflow states into one root Task whose children are the planned tasks, then
 * overlays history and active tasks as seen at viewPointDate. The shared calendar is reused by
 * every date calculation.
 */
public class TaskParser {
	public static final String LINK_GROUP_KEY = "group";	//Id imena linkova u grupi
	
	
	/**
	 * Boxed as an Integer so it matches the Integer keys of the map from getAllStates.
	 */
	protected static final int DEFAULT_INDEX = 0;
	protected static final Integer DEFAULT_STATE_INDEX = new Integer(DEFAULT_INDEX);
	
	//sucelje za nivo ispod Workflow servera
	private EmployeeUI userInterface;
	//instanca za temporarni rad sa vremenima
	private Calendar calendar;
	
	//trenutak za koji se posmatra gantogram
	private Date viewPointDate;

	//	ToolTip za planirane
	public static final String PLANNED_TOOL_TIP = "planned";
	//	ToolTip za zapocete
	public static final String STARTED_TOOL_TIP = "started";
	//	ToolTip za realizovane
	public static final String REALIZED_TOOL_TIP = "realized"; 

	//table sa svim tip parametrima
	private HashMap toolTips = new HashMap();
	
	//moze se preuzeti parametar definisan za projekat u NSD strukturi
	static public final String PROJECT_NSD = "com.zenbetro.workflow.baseobjects.PojectNSD";
	/**
	 * Positions in each task's parameter vector, matching the order addParameters writes them.
	 * Updates remove and re-insert at the same index, so the positions stay fixed.
	 */
	protected int plannedStartParamIndex = 0;
	protected int plannedTermParamIndex = 1;
	protected int durationParamIndex = 2;
	protected int startDateParamIndex = 3;
	protected int endDateParamIndex = 4;
	protected int descriptionParamIndex = 5;
	
	public TaskParser(EmployeeUI userInterface) {
		this(userInterface,null);
	}
	
	/**
	 * A null viewPointDate means the moment of construction, which stays fixed afterwards.
	 */
	public TaskParser(EmployeeUI userInterface,Date viewPointDate) {
		setUserInterface(userInterface);
		calendar = Calendar.getInstance();
		// Lenient, so adding milliseconds rolls over into seconds, days and years.
		calendar.setLenient(true);
		setViewPointDate(viewPointDate);
	}
	
	public void setUserInterface(EmployeeUI userInterface) {
		if(userInterface == null) {
			throw new IllegalArgumentException("User interface is null.");
		}
		
		this.userInterface = userInterface;
	}
	
	public EmployeeUI getUserInterface() {
		return userInterface;
	}
	
	public void setViewPointDate(Date viewPointDate) {
		if(viewPointDate != null) {
			this.viewPointDate = viewPointDate;
		} else {
			this.viewPointDate = new Date();
		}
		
	}
	
	public Date getViewPointDate() {
		return viewPointDate;
	}
	
	//	preuzima tool tip parametar iz liste
	//	vraca null ako ne postoji
	public synchronized String getToolTip(String key) {
		return (String)toolTips.get(key);
	}
	
	//	dodaje tool tip parametar u listu
	public synchronized void setToolTip(String key,String toolTip) {
		toolTips.put(key,toolTip);
	}
	
	//	unosi nove tool tip parametre u listu uz postojece
	//	bacio bi NullPointerException za null
	public synchronized void setToolTips(Map toolTips) {
		this.toolTips.putAll(toolTips);
	}
	
	//	kreira stablo taskova za projekat
	//	baca BusinessException
	public Task generateTaskTree(Object projectInfo,int projectId) throws BusinessException {
		//osnovni metapodatak je id
		String projectName = ""+projectId;
		if(projectInfo != null) {
			//uzimamo ono sto nas interesuje o projektu a to je prosledjeno preko 
			//projectInfo parametra
			projectName = projectInfo.toString();
		}
		// The root id is the project id as text. refreshTasks parses it back with
		// Integer.parseInt, so it must stay numeric.
		Task rootTask = new Task(projectName,""+projectId);
		
		// A start date from the project's ProjectNSD takes precedence; parseStates reads history
		// only when this left the planned start null.
		if(projectInfo instanceof ProjectHolder) {
			ProjectHolder projectHolder = (ProjectHolder)projectInfo;
			Object info = projectHolder.getValue(PROJECT_NSD);
			if(info instanceof ProjectNSD) {
				rootTask.setPlannedStart(((ProjectNSD)info).getStartDate());
			}
		}
		
		try {
			parseStates(rootTask,projectId);
			refreshTasks(rootTask);
		} catch(BusinessException be) {
			throw be;
		} catch(java.lang.SecurityException se) {
			throw new BusinessException("Access denied.",se);
		} catch(java.rmi.RemoteException re) {
			throw new BusinessException("Connection failed.",re);
		} catch(java.lang.Exception e) {
			throw new BusinessException("Unexpected exception: "+e,e);
		}
		rootTask.setStart(rootTask.getPlannedStart());
		
		// The root ends at the latest end among all descendants, or at its planned start if none
		// has an end.
		Date endDate = rootTask.getPlannedStart();
		endDate = findEndDate(rootTask,endDate);
		rootTask.setEnd(endDate);
		
		return rootTask;
	}
	
	//	pronalazi krajnji kraj roota
	protected Date findEndDate(Task parentTask,Date currentEndDate) {
		if(parentTask == null)
			return currentEndDate;
		
		Date result = currentEndDate;
		for(int i=0;i<parentTask.getChildCount();i++) {
			Task task = parentTask.getChildAt(i);
			
			Date endDate = task.getEnd();
			if(endDate != null) {
				// Null end dates are skipped; the first non-null one seeds the maximum when the
				// current result is null.
				if(result != null) {
					if(result.before(endDate)) {
						result = endDate;
					}
				} else {
					result = endDate;
				}
			}
			
			if(task.getChildCount() != 0) {
				result = findEndDate(task,result);
			}
		}
		
		return result;
	}
	
	//	refresh istorije i aktivnih taskova
	//	baca BusinessException
	public void refreshTasks(Task rootTask) throws BusinessException{
		
		try {
			// A non-numeric root id throws NumberFormatException, which is reported as "Unexpected
			// exception".
			int projectId = Integer.parseInt(rootTask.getId());
			
			parseRealizedTasks(rootTask,projectId);
			// Active tasks run after history, so for the same state they overwrite start, end,
			// duration and tool tip.
			parseActiveTasks(rootTask,projectId);
			
		} catch(BusinessException be) {
			throw be;
		} catch(java.lang.SecurityException se) {
			throw new BusinessException("Access denied.",se);
		} catch(java.rmi.RemoteException re) {
			throw new BusinessException("Connection failed.",re);
		} catch(java.lang.Exception e) {
			throw new BusinessException("Unexpected exception: "+e,e);
		}
	}
	
	/* parsiranje tasks-a po od kud do dokle itd. */
	//	baca BusinessException i RemoteException i SecurityException
	protected void parseStates(Task parentTask, int projectId) throws SecurityException,RemoteException,BusinessException {
		//default stanje projekta je pod indeksom 0
		State defaultState = getProjectDefaultState(projectId);
		Date projectStart = parentTask.getPlannedStart();
		if(projectStart == null) {
			projectStart = getProjectStartDate(projectId);
			if(projectStart == null) {
				throw new BusinessException("Start date not available for project with id= "+projectId);
			}
			parentTask.setPlannedStart(projectStart);
		}
		//start time za prvi je initial time
		browseStateLinks(parentTask,defaultState,projectStart,0);
	}
	
	//	nadji default stanje projekta
	//	baca SecurityException, RemoteException(sinhronizacija sa serverom/bazom) 
	//					i BusinessException
	public State getProjectDefaultState(int projectId) throws SecurityException,RemoteException,BusinessException {
		// The default state is the one under key 0 and must have out links; anything else is a
		// BusinessException.
		HashMap states = userInterface.getAllStates(projectId);
		if(states == null)  {
			throw new BusinessException("No states available for project with id= "+projectId);
		}
		
		Object defaultStateObj = states.get(DEFAULT_STATE_INDEX);
		if(!(defaultStateObj instanceof State)) {
			throw new BusinessException("Default state not found for project with id= "+projectId); 
		}
		State defaultState = (State)defaultStateObj;
		
		OutLinks links = defaultState.getOut();
		if(links== null)  {
			throw new BusinessException("Default state has no out links for project with id= "+projectId);
		}
		
		return defaultState;
	}
	
	//	nadji datum pocetka projekta iz default task-a u istoriji
	//	baca SecurityException, RemoteException(sinhronizacija sa serverom/bazom) 
	//					i BusinessException
	public Date getProjectStartDate(int projectId) throws SecurityException,RemoteException,BusinessException {
		Vector realizedTasks = userInterface.getHistory(projectId);
		if(realizedTasks == null)  {
			throw new BusinessException("History not available for project with id= "+projectId);
		}
		
		com.zenbetro.workflow.baseobjects.Task defaultTask = null;
		Iterator iter = realizedTasks.iterator();
		// Project start is the real final date of the first history entry with ID 0. Non-Task
		// entries are skipped.
		while(iter.hasNext()) {
			Object element = iter.next();
			if(!(element instanceof com.zenbetro.workflow.baseobjects.Task)) {
				continue;
			}
			
			com.zenbetro.workflow.baseobjects.Task aTask = (com.zenbetro.workflow.baseobjects.Task)element;
			if(aTask.getID() == 0) {
				defaultTask = aTask;
				break;
			}
		}
		
		if(defaultTask == null) {
			throw new BusinessException("Default task not found for project with id= "+projectId);
		}
		
		return defaultTask.getRealFinalDate();
	}
	
	//	browse-a linkove stanja, dobija planirani start i trajanje stanja
	//	baca BusinessException
	protected void browseStateLinks(Task parentTask,State state,Date statePlannedStart,long statePlannedLifetime) throws BusinessException {
		if(state == null) {
			return;
		}
		
		OutLinks links = state.getOut();
		if(links==null) {
			return;
		}
		HashMap linkMap = null;
		
		//all
		linkMap = links.getAndLinks();
		// Kinds are walked in this order, which decides which target tasks are created and
		// inserted first. Each empty kind can still push the root's planned end.
		browseLinks(parentTask,linkMap,"all",statePlannedStart,statePlannedLifetime);
		
		//any
		linkMap = links.getOrLinks();
		browseLinks(parentTask,linkMap,"any",statePlannedStart,statePlannedLifetime);
		
		//alternative
		linkMap = links.getXorLinks();
		browseLinks(parentTask,linkMap,"alternative",statePlannedStart,statePlannedLifetime);
		
		//time
		linkMap = links.getTimeLinks();
		browseLinks(parentTask,linkMap,"time",statePlannedStart,statePlannedLifetime);
	}
	
	//	browse-a linkove jedne vrste, dobija planirani start i trajanje stanja
	//	baca BusinessException
	protected void browseLinks(Task parentTask,HashMap linkMap,String linkMode,Date statePlannedStart,long statePlannedLifetime) throws BusinessException {
		// No links of this kind means the state ends a branch. The root's planned end only ever
		// moves later, to state start plus lifetime.
		if(linkMap == null || linkMap.size() == 0) {
			//	nema linkova: pomeri planirani kraj projekta ako treba
			Date supposedProjectPlannedEnd = calcEndTime(statePlannedStart,statePlannedLifetime);
			Date currentProjectPlannedEnd = parentTask.getPlannedEnd();
			if(currentProjectPlannedEnd == null || currentProjectPlannedEnd.before(supposedProjectPlannedEnd)) {
				parentTask.setPlannedEnd(supposedProjectPlannedEnd);
			}
			return;
		}
		Iterator iter = linkMap.entrySet().iterator();
		while(iter.hasNext()) {
			Map.Entry entry = (Map.Entry)iter.next();
			Object group = entry.getKey();	//	grupa za ime linka u Link objektu
			Object value = entry.getValue();
			
			if(!(value instanceof Vector)) {
				continue;
			}
			
			Vector linkVector = (Vector)value;
			Iterator linkIter = linkVector.iterator();
			while(linkIter.hasNext()) {
				Object obj = linkIter.next();
				if(!(obj instanceof Link)) {
					continue;
				}
				
				Link link = (Link)obj;
				State targetState = link.getIn();
				if(targetState == null) {
					continue;
				}
				
				//	trazi postojeci task za ciljno stanje
				Task currentTask = null;
				for(int i=0;i<parentTask.getChildCount();i++) {
					Task aTask = parentTask.getChildAt(i);
					// Tasks are matched to states by comparing the id text with the state's DB id.
					if(aTask.getId().equals(""+targetState.getDBID())) {
						currentTask = aTask;
						break;
					}
				}
				
				boolean newTaskCreated = false;
				if(currentTask == null) {
					//	ako ne postoji target task pravi novi 	<new task>
					currentTask = new Task(targetState.getName(),""+targetState.getDBID());
					
					//PO MESTU DODAVANJA U VEKTORU PARAMETRI IMAJU SVOJE INDEXE
					addParameters(currentTask,targetState);
					//	tool tip za task koji nije jos startovan
					currentTask.setToolTip(getToolTip(PLANNED_TOOL_TIP));
					newTaskCreated = true;
				}
				
				//	formiranje start/end
				Date plannedStart;
				//	da vidi ako time period postoji u ovom linku
				//	on menja kalendar
				boolean dateIsChanged = false;
				// For a time link with activationPeriod of 0 or more, the target starts that long
				// after the state's start instead of after its whole lifetime. For example, start
				// 10:00, lifetime 2 h and activation 30 min give 10:30, while other kinds give
				// 12:00.
				if("time".equals(linkMode) && link.getActivationPeriod() > -1) {
					plannedStart = calcEndTime(statePlannedStart,link.getActivationPeriod());
				} else {
					plannedStart = calcEndTime(statePlannedStart,statePlannedLifetime);
				}
				
				
				Date oldPlannedStart = currentTask.getPlannedStart();
				// With several incoming links, a task's planned start only moves later; the latest
				// arrival wins.
				if(oldPlannedStart == null ||
				    oldPlannedStart.before(plannedStart)) {
					dateIsChanged = true;
					//	update (starting) tasks-a
					currentTask.setPlannedStart(plannedStart);
					//---------------set planned start--------------
					currentTask.removeParameterAt(plannedStartParamIndex);
					currentTask.addParameter(plannedStartParamIndex,plannedStart);
				}
				
				//	planirani kraj se racuna od (mozda promenjenog) planiranog starta
				Date plannedEnd = calcEndTime(currentTask.getPlannedStart(),targetState.getMaxPeriod());
				currentTask.setPlannedEnd(plannedEnd);
			
				//	probaj da kreiras task link od izvornog taska ka ciljnom
				State sourceState = link.getOut();
				Task aTask = null;
				if(sourceState != null) {
					try {
						for(int i=0;i<parentTask.getChildCount();i++) {
							aTask = parentTask.getChildAt(i);
							if(aTask.getId().equals(""+sourceState.getDBID())) {
								//	pravi i dodaje taskLink
								//	(zbog ovo treba da mu se prosledi ime linka)
								TaskLink taskLink = new TaskLink(currentTask);
								
								generateLinkTypeAttributes(taskLink,group,linkMode);
								
								// The link is attached to the source task before a new target task
								// is inserted into the tree.
								aTask.addLink(taskLink);
								break;
							}
						}
						
					} catch (LinkAlreadyExistsException e) {
						//	link vec postoji: preskoci ako se datum nije promenio
						if(!dateIsChanged) {
							// A repeated link that did not move the target's start skips insertion
							// and the recursion below. This is what stops states reached again
							// from being walked again.
							continue;
						}
					}
				}
				
				//	trazi mesto u stablu za novi task
				int insertIndex = DEFAULT_INDEX;
				// If the source is not found, insertIndex ends at the child count and the task is
				// appended.
				if(newTaskCreated) {
					//najpre mesto posle izvornog taska
					if(sourceState != null && sourceState.getDBID() > 0) {
						for(;insertIndex<parentTask.getChildCount();insertIndex++) {
							aTask = parentTask.getChildAt(insertIndex);
							if(aTask.getId().equals(""+sourceState.getDBID())) {
								insertIndex++;
								break;
							}
						}
					}
					
					//dalje na osnovu startnih datuma proverava posle koga mora doci
					for(;insertIndex<parentTask.getChildCount();insertIndex++) {
						aTask = parentTask.getChildAt(insertIndex);
						Date currentPlannedStartDate = aTask.getPlannedStart();
						// The task goes before the first later child whose planned start is
						// later than its own.
						if(currentPlannedStartDate.after(currentTask.getPlannedStart())) {
							break;
						}
					}
					
					//	dodaje target task na odgovarajuce mesto u stablu
					parentTask.addChild(insertIndex,currentTask);
				}
				
				//	nastavi sa linkovima ciljnog stanja
				browseStateLinks(parentTask,targetState,plannedStart,targetState.getMaxPeriod());
			}
		}
	}
	
	//	dodavanje parametara po redosledu koji je potreban
	// 	planirani start se upisuje po zavrsetku proracuna
	protected void addParameters(Task task, State state) {
		//----------------planned start-------------------------
		task.addParameter("");
		
		// planed duration

		task.addParameter(new Long(state.getMaxPeriod()));
		// duration/real duration
		task.addParameter("");
		
		//-----------------start date---------------------------
		task.addParameter("");
		
		//----------------end date------------------------------
		task.addParameter("");
		
		//----------------description---------------------------
		task.addParameter(state.getDescription());
	}
	
	//	izracunaj kraj u odnosu na prosledjeno vreme
	protected Date calcEndTime(Date startTime,long duration) {
		// Zero or negative durations return the start time unchanged.
		calendar.setTime(startTime);
		if(duration > 0) {
			//	najveca vrednost sa kojom moze raditi i po najgorem slucaju je
			//	Integer.MAX_VALUE -1 odnosno 2147483646
			long remainingTime = duration;
			// Calendar.add takes an int, so long durations are added in chunks. For example,
			// 5,000,000,000 ms is two steps of 2,147,483,646 plus 705,032,708.
			int step = 2147483646;
			while(remainingTime > step) {
				calendar.add(Calendar.MILLISECOND,step);
				remainingTime -= step;
			}
		
			calendar.add(Calendar.MILLISECOND,(int)remainingTime);
		}
		return calendar.getTime();
		
	}
	
	//	dodaje mode i grupu linka kao atribute task linka
	//	bez izuzetaka
	protected void generateLinkTypeAttributes(TaskLink taskLink,Object group,String linkMode) {
		// "mode" is omitted for a null or empty mode. The group key is stored as text under
		// LINK_GROUP_KEY.
		if(linkMode != null && linkMode.length() > 0) {  
			taskLink.addTypeAttribute("mode",linkMode);
		}
		
		if(group != null) {
			taskLink.addTypeAttribute(LINK_GROUP_KEY,group.toString());			
		}
	}
	
	//	pravi branch za realizovane taskove
	//	baca SecurityException, RemoteException(sinhronizacija sa serverom/bazom) 
	//					i BusinessException
	protected void parseRealizedTasks(Task parentTask,int projectId) throws SecurityException, RemoteException, BusinessException {
		Vector realizedTasks = userInterface.getHistory(projectId);
		if(realizedTasks == null) {
			throw new BusinessException("History not available for project with id= "+projectId);
		}
		
		Iterator iter = realizedTasks.iterator();
		while(iter.hasNext()) {
			Object element = iter.next();
			if(!(element instanceof com.zenbetro.workflow.baseobjects.Task)) {
				continue;
			}
			
			com.zenbetro.workflow.baseobjects.Task realizedTask = (com.zenbetro.workflow.baseobjects.Task)element;
			for(int i=0;i<parentTask.getChildCount();i++) {
				Task aTask = parentTask.getChildAt(i);
				if(aTask.getId().equals(""+realizedTask.getID())) {
					Date startDate = realizedTask.getStartDate();
					// Only entries that started strictly before the view point are shown. If one
					// is finished before it, it is marked realized and its duration is end minus
					// start in milliseconds. Otherwise its end is cut at the view point and the
					// end-date parameter is left as it was.
					if(viewPointDate.after(startDate)) {
						aTask.setStart(startDate);
						//-------update start date---------
						aTask.removeParameterAt(startDateParamIndex);
						aTask.addParameter(startDateParamIndex,startDate);
						Date realFinalDate = realizedTask.getRealFinalDate();
						if(viewPointDate.after(realFinalDate)) {
							aTask.setEnd(realFinalDate);
							//-----------update end date--------------
							aTask.removeParameterAt(endDateParamIndex);
							aTask.addParameter(endDateParamIndex,realFinalDate);
							//-----------update duration--------------
							aTask.removeParameterAt(durationParamIndex);
							// Example: a start of 09:00 and an end of 11:30 give 9,000,000 ms.
							aTask.addParameter(durationParamIndex,(new Long(realFinalDate.getTime()-startDate.getTime())));
							aTask.setRealized(true);
							aTask.setToolTip(getToolTip(REALIZED_TOOL_TIP));
						} else {
							//	updatuj endTime
							aTask.setEnd(viewPointDate);
							aTask.removeParameterAt(durationParamIndex);
							aTask.addParameter(durationParamIndex,(new Long(viewPointDate.getTime()-startDate.getTime())));
							//	tool tip za task koji vec pocinje da se realizuje
							aTask.setToolTip(getToolTip(STARTED_TOOL_TIP));
						}
					}
					
					// This stops only the search over children. Later history entries for the same
					// state overwrite earlier ones.
					break;
				}
			}
		}
	}
	
	//	pravi branch za vec aktivne taskove
	//	baca SecurityException, RemoteException(sinhronizacija sa serverom/bazom) 
	//					i BusinessException
	protected void parseActiveTasks(Task parentTask,int projectId) throws SecurityException, RemoteException, BusinessException{
		Vector activeTasks = userInterface.getActiveTasks(projectId);
		if(activeTasks == null) {
			throw new BusinessException("Active tasks not available for project with id= "+projectId);
		}
		
		Iterator iter = activeTasks.iterator();
		while(iter.hasNext()) {
			Object element = iter.next();
			if(!(element instanceof com.zenbetro.workflow.baseobjects.Task)) {
				continue;
			}
			
			com.zenbetro.workflow.baseobjects.Task activeTask = (com.zenbetro.workflow.baseobjects.Task)element;
			for(int i=0;i<parentTask.getChildCount();i++) {
				Task aTask = parentTask.getChildAt(i);
				if(aTask.getId().equals(""+activeTask.getID())) {
					Date startDate = activeTask.getStartDate();
					// The task's progress is shown up to the view point, and its end-date
					// parameter is left untouched.
					if(viewPointDate.after(startDate)) {
						
						//	progres do trenutka posmatranja
						aTask.setStart(startDate);
						//-------update start date---------
						aTask.removeParameterAt(startDateParamIndex);
						aTask.addParameter(startDateParamIndex,startDate);
						aTask.removeParameterAt(durationParamIndex);
						aTask.addParameter(durationParamIndex,(new Long(viewPointDate.getTime()-startDate.getTime())));
						
						aTask.setEnd(viewPointDate);
						aTask.setToolTip(getToolTip(STARTED_TOOL_TIP));
					}
					
					break;
				}
			}
		}
	}
}
